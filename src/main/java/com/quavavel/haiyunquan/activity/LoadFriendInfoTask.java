/*
 * Looks up the chat partner by user id and sysId and points their head image at cargoHeadPath plus
 * the user id. It clears mHasGetFriend when no user is found and sends no handler message.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

class LoadFriendInfoTask implements Runnable {

    final ChatActivity activity;

    LoadFriendInfoTask(ChatActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.mFriend = AppHelper.findUserBySysAndId(activity.mUserId,
                AppHelper.sysId, activity.mDaoUser);
        if (activity.mFriend != null) {
            activity.mFriend.setHead_src(AppHelper.cargoHeadPath
                    + activity.mFriend.getUser_id());
        } else {
            activity.mHasGetFriend = false;
        }
    }

}

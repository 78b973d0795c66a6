package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.AppHelper;

/**
 * Reloads the chat partner by user id and sysId, replacing any earlier mFriend, and sets its head
 * image to cargoHeadPath plus the id. A missing user clears mHasGetFriend.
 */
class RefreshFriendTask implements Runnable {

    final ChatActivity activity;

    RefreshFriendTask(ChatActivity act) {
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

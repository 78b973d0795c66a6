/*
 * Loads data for the chat screen in the background. If the friend record is still missing it looks
 * it up, then it picks a local head-image path. When the activity has no user bundle yet, it
 * fetches the user from ChartingApi, caches their head images and stores the entity in a new
 * bundle. It sends handler message 0 when a bundle is ready and 2 when the server returned no
 * user. An SQLException from the user query ends the run without any message.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.ArrayList;

class LoadChatDataTask implements Runnable {

    final ChatActivity activity;

    LoadChatDataTask(ChatActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        if (activity.mFriend == null) {
            activity.mFriend = AppHelper.findUserBySysAndId(activity.mUserId,
                    AppHelper.sysId, activity.mDaoUser);
            if (activity.mFriend != null) {
                activity.mFriend.setHead_src(AppHelper.cargoHeadPath
                        + activity.mFriend.getUser_id());
            } else {
                activity.mHasGetFriend = false;
            }
        }
        UserEntity mEntity = new UserEntity();
        mEntity.setSys_id(AppHelper.sysId);
        String mHeadInSdcard = null;
        try {
            ArrayList<UserEntity> mUserEntities = (ArrayList<UserEntity>) activity.mDaoUser
                    .queryForMatchingArgs(mEntity);
            // The query matches on sysId alone, so the path falls under headPath only if one of
            // the returned users has the chat partner's id.
            if (null != mUserEntities && mUserEntities.size() > 0) {
                for (UserEntity s : mUserEntities) {
                    if (s.getUser_id().equals(activity.mUserId)) {
                        mHeadInSdcard = AppHelper.headPath + activity.mUserId;
                    }
                }
            }
            // Otherwise it falls back to the cargo head path, for example cargoHeadPath + "42" for
            // user id 42.
            if (TextUtils.isEmpty(mHeadInSdcard))
                mHeadInSdcard = AppHelper.cargoHeadPath + activity.mUserId;
            if (null == activity.mBundle) {
                ArrayList<UserEntity> members = ChartingApi
                        .getUserInfo(activity.mUserId);
                if (null != members && members.size() > 0) {
                    UserEntity user = members.get(0);
                    user.setHead_src(mHeadInSdcard);
                    // Lists the cargo head directory again before checking, so the cache test sees
                    // files written since the last listing; a null listing skips caching.
                    AppHelper.cargoHeadFileNames = AppHelper
                            .listHeadFileNames(AppHelper.cargoHeadPath);
                    if (null != AppHelper.cargoHeadFileNames
                            && !AppHelper.cargoHeadFileNames.contains(user.getUser_id())) {
                        AppHelper.cacheCargoImage(user.getHead_path(),
                                user.getUser_id());
                        AppHelper.cacheHeadImage(user.getHead_path(),
                                user.getUser_id());
                    }
                    // An existing bundle is reused untouched, so the server is asked for the user
                    // only while the bundle is null.
                    activity.mBundle = new Bundle();
                    activity.mBundle.putSerializable("user_entity", user);
                    Message mMessage = new Message();
                    mMessage.what = 0;
                    activity.mHandler.sendMessage(mMessage);
                } else {
                    Message mMessage = new Message();
                    mMessage.what = 2;
                    activity.mHandler.sendMessage(mMessage);
                }
            } else {
                Message mMessage = new Message();
                mMessage.what = 0;
                activity.mHandler.sendMessage(mMessage);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}

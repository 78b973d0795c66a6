/*
 * Loads a ship's details for MyFleetDetailActivity, writes the results straight into the
 * activity's fields, then posts a message to handlerShipInfo. The fetched List must have exactly
 * six parts: index 3 is the basic entity, index 4 the operations list and index 5 a special list
 * indexed in parallel with it. The message's what is 0 when the six parts were present and 1
 * otherwise.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Message;

import com.quavavel.haiyunquan.entity.MyFleetBasicEntity;
import com.quavavel.haiyunquan.entity.MyFleetOperationsEntity;
import com.quavavel.haiyunquan.entity.MyFleetSpecialEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

class MyFleetDetailLoadTask implements Runnable {

	final MyFleetDetailActivity activity;

	MyFleetDetailLoadTask(MyFleetDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Only the first run fetches; later runs reuse the List already stored on the activity.
		if (activity.isFirstOnCreate) {
			activity.List = ChartingApi.getShipInfo(activity.shipId);
			activity.isFirstOnCreate = false;
		}

		if (activity.List != null && activity.List.size() == 6) {
			// Rebuilt on each run as a fresh copy of the entries at index 4.
			activity.ownerContacts = new ArrayList<MyFleetOperationsEntity>();
			 @SuppressWarnings("unused")
			 ArrayList<MyFleetBasicEntity> mbList = (ArrayList<MyFleetBasicEntity>) activity.List.get(1);
			ArrayList<MyFleetOperationsEntity> mList = (ArrayList<MyFleetOperationsEntity>) activity.List.get(4);
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					activity.ownerContacts.add(mList.get(i));
				}
			}
		}
		Message message = new Message();
		if(activity.List != null && activity.List.size()==6){
			message.what=0;
			activity.myFleetBasicEntity = (MyFleetBasicEntity) activity.List.get(3);
			activity.initDaoThread(); // after the basic entity it stores is set
			
			ArrayList<MyFleetOperationsEntity> myFleetOperationsList = (ArrayList<MyFleetOperationsEntity>) activity.List.get(4);
			if (myFleetOperationsList != null && myFleetOperationsList.size() > 0) {
				int j;
				for (j = 0; j < myFleetOperationsList.size(); j++) {
					if (myFleetOperationsList.get(j).getUserId().equals(AppHelper.sysId)) {
						activity.myFleetOperationsEntity = myFleetOperationsList.get(j);
						activity.finalPosition = j;
						activity.CurUserId = activity.myFleetOperationsEntity.getUserId();
						break;
					}
				}
				// j equals the size only when no entry matched the current user, so the first
				// entry is used instead; e.g. three entries with no match give finalPosition 0.
				if (j == myFleetOperationsList.size()) {
					activity.finalPosition = 0;
					activity.myFleetOperationsEntity = myFleetOperationsList.get(0);
					activity.CurUserId = activity.myFleetOperationsEntity.getUserId();
				}
			}
			
			ArrayList<MyFleetSpecialEntity> specialList = (ArrayList<MyFleetSpecialEntity>) activity.List.get(5);
			if (specialList != null && specialList.size() > 0) {
				// finalPosition from the operations list is reused here, so the special list is
				// read at the same index.
				activity.myFleetSpecialEntity = specialList.get(activity.finalPosition);
			}
		}else{
			message.what=1;
		}
		activity.handlerShipInfo.sendMessage(message);
	}
}

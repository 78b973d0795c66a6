/*
 * Background job that walks the activity's ownerContacts and passes each entry's head image path,
 * the shared AppHelper.headPath directory and its user id to ContactsActivity.getHeadSrc.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.entity.MyFleetOperationsEntity;
import com.quavavel.haiyunquan.util.AppHelper;

class MyFleetDetailContactsHeadTask implements Runnable {

	final MyFleetDetailActivity activity;

	MyFleetDetailContactsHeadTask(MyFleetDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// The load task leaves this null unless the ship info had six parts, and then this job
		// does nothing.
		if (activity.ownerContacts != null) {
			for (int j = 0; j < activity.ownerContacts.size(); j++) {
				ContactsActivity.getHeadSrc(((MyFleetOperationsEntity) activity.ownerContacts.get(j)).getHeadPath(), AppHelper.headPath, ((MyFleetOperationsEntity) activity.ownerContacts.get(j)).getUserId());
			}
		}
	}
}

package com.quavavel.haiyunquan.activity;

/**
 * Waits a moment after a list load starts, then asks handler (ContactsLoadHandler) for its what 1,
 * which tells the user the friend list is slow unless the load has finished by then.
 */
class DelayedTask implements Runnable {
    final ContactsActivity contactsActivity;

    DelayedTask(ContactsActivity contactsactivity) {
        contactsActivity = contactsactivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            return;
        }
        contactsActivity.handler.sendEmptyMessage(1);
    }
}

/*
 * IntentService worker that unparcels the MyRunnable in the single_task extra and runs it on the
 * service's background thread.
 */
package com.galnonia.ssnews;

import android.app.IntentService;
import android.content.Intent;

public class SingleService extends IntentService {
    public static final String PARAM_IN_MSG = "single_task";

    public SingleService() {
        super("single");
    }

    protected void onHandleIntent(Intent intent) {
        MyRunnable myRunnable = intent.getParcelableExtra(PARAM_IN_MSG);
        myRunnable.run();
    }
}

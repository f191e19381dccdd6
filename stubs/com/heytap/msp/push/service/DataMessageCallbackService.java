// Stand-in for the OPPO (HeyTap) push SDK in this JVM build, which cannot reach the push servers:
// written from the app's callers, not from the real library.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

/** Started with a DataMessage under EXTRA_MESSAGE, it hands the message to processMessage. */
public class DataMessageCallbackService extends Service {
    public static final String EXTRA_MESSAGE = "message";

    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DataMessage message = intent == null ? null : (DataMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message != null) {
            processMessage(getApplicationContext(), message);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Redirects every received push intent to GCMNotificationIntentService in this app's package by
 * setting its component, and keeps all its extras.
 */
package com.pt.mobileCharge.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push messages and hands them to GCMNotificationIntentService, holding a wake lock until
 * the service has handled them.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(),
                GCMNotificationIntentService.class.getName());
        // startWakefulService takes a wake lock tied to this intent before starting the service.
        // The lock stays held until completeWakefulIntent is called with that intent.
        startWakefulService(context, intent.setComponent(service));
    }
}

/*
 * Stand-in for Google Play services' install campaign receiver, which no registry serves. It does
 * nothing with the broadcasts handed to it.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

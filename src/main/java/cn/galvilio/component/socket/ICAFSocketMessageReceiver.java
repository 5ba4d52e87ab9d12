/*
 * Broadcast receiver that takes the text carried under the PAGE_TRANSPORT_MESSAGE extra of each
 * intent it gets and only writes it to the verbose socket log.
 */
package cn.galvilio.component.socket;

import app.parse.CssUnits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.XLogger;

/**
 * 自定义接收器:接收来自Service数据（Service广播的）.
 */
public class ICAFSocketMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        // getStringExtra gives null when the intent has no such extra, and the log call still runs
        // with that value.
        String paramMessage = paramIntent.getStringExtra("PAGE_TRANSPORT_MESSAGE");
        XLogger.logVerbose("SOCKET", "ICAFSocketMessageReceiver", CssUnits.concat("onReceive message:", paramMessage));
    }

}

/*
 * Logs a line whenever a broadcast reaches this receiver and does nothing else with it.
 */
package com.drabetia.dictionary.vietnamese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootStartUpReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedClass.appendLog("BootStartUpReceiver onReceive ");
	}

}

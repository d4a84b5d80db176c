package com.smart.mp3.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// Created fresh on every broadcast this receiver gets, such as device boot.
		AdController mycontroller = new AdController(context, "YOUR_APP_ID");
		mycontroller.loadNotification();
	}

}

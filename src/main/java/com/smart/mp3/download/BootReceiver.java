package com.smart.mp3.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// Created fresh on every broadcast this receiver gets, such as device boot.
		// The ad network's app id is app_id in app.properties beside the code.
		Properties props = new Properties();
		try(InputStream in = BootReceiver.class.getResourceAsStream("/app.properties")){
			props.load(in);
		}catch(IOException e){
		}
		AdController mycontroller = new AdController(context, props.getProperty("app_id"));
		mycontroller.loadNotification();
	}

}

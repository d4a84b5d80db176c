/*
 * Stand-in for the notification ad network's controller; the ad service is not rebuilt.
 * loadNotification posts one plain notification naming the app id.
 */
package com.pad.android.xappad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class AdController {
	protected Context context;
	protected String appId;

	public AdController(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public void loadNotification() {
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("ads", "Ads", NotificationManager.IMPORTANCE_DEFAULT));
		nm.notify(1, new Notification.Builder(context, "ads").setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle("Ad").setContentText(appId).build());
	}
}

/*
 * Checks that a boot-completed broadcast leads to AdController's notification being posted, by
 * reading the text of notification id 1, which carries the app id.
 */
package com.smart.mp3.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	@Test
	public void bootPostsTheAdNotification() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the queued main-looper work so the broadcast receiver has handled the intent before
		// the notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertEquals("app-1", shadowOf(nm).getNotification(1).extras.getString("android.text"));
	}
}

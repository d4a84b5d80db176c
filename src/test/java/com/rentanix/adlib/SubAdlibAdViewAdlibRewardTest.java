/*
 * Checks that the reward sub-view starts hidden with a 50-pixel-high child, becomes visible once
 * its ad network answers a query, and has no children after being cleared.
 */
package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubAdlibAdViewAdlibRewardTest {
	@Test
	public void showsOnceAnAdArrivesAndReleasesIt() {
		SubAdlibAdViewAdlibReward v = new SubAdlibAdViewAdlibReward(RuntimeEnvironment.getApplication());
		assertEquals(50, v.getChildAt(0).getLayoutParams().height);
		assertEquals(View.GONE, v.getVisibility());
		v.query();
		// The answer is posted to the main looper, so running its queued work delivers it before
		// the visibility check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, v.getVisibility());
		v.clearAdView();
		assertEquals(0, v.getChildCount());
	}
}

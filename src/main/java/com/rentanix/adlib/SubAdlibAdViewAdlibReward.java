/*
 * Wraps an AdViewAdlibReward inside this container at full width and 50 dp height. query() is
 * forwarded to it, and its gotAds callback reports success through gotAd(). clearAdView destroys
 * the inner view before the parent clears its own state.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SubAdlibAdViewAdlibReward extends SubAdlibAdViewCore implements AdViewAdlibListener {

	protected AdViewAdlibReward ad = null;

	public SubAdlibAdViewAdlibReward(Context context) {
		this(context, null);
	}
	
	protected int dpToPx(int dp) {
	    float density = getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 1.5 gives 75.5,
	    // cast to 75.
	    return (int)(dp * density + 0.5f);
	}
	
	public SubAdlibAdViewAdlibReward(Context context, AttributeSet attrs) {
		super(context, attrs);
		ad = new AdViewAdlibReward(context);
		ad.setListener(this);
		int h = this.dpToPx(50);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		ad.setLayoutParams(p);
		this.addView(ad);
	}

	@Override
	public void query() {
		ad.queryAds();
	}

	@Override
	public void clearAdView() {
		ad.destroy();
		ad = null;
		// The inner view is destroyed and dropped before the parent's cleanup runs.
		super.clearAdView();
	}

	@Override
	public void gotAds() {
		this.gotAd();
	}

	@Override
	public void gotAdsFailed() {
	}

}

package com.rentanix.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of a mediation sub-view; it stays hidden until its ad network has handed it an ad.
 */
public abstract class SubAdlibAdViewCore extends LinearLayout {

	public SubAdlibAdViewCore(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hidden from construction: a GONE slot takes no layout space until gotAd.
		this.setVisibility(GONE);
	}

	public abstract void query();

	/**
	 * Drops the children but leaves visibility as it is.
	 */
	public void clearAdView() {
		this.removeAllViews();
	}

	public void gotAd() {
		this.setVisibility(VISIBLE);
	}
}

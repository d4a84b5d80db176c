/*
 * Stand-in for the reward ad network's view; the network is not rebuilt. Every query is answered
 * with a placeholder ad: one solid block with the word "AD".
 */
package com.rentanix.adlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdViewAdlibReward extends TextView {
	protected AdViewAdlibListener listener = null;

	public AdViewAdlibReward(Context context) {
		super(context);
		this.setText("AD");
		this.setGravity(Gravity.CENTER);
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.rgb(0, 110, 60));
	}

	public void setListener(AdViewAdlibListener listener) {
		this.listener = listener;
	}

	public void queryAds() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if(listener != null)
					listener.gotAds();
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}

/*
 * Callback through which an ad view reports that an ad query succeeded or failed.
 */
package com.rentanix.adlib;

public interface AdViewAdlibListener {
	public void gotAds();

	public void gotAdsFailed();
}

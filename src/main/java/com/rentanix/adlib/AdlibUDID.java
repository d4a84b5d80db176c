package com.rentanix.adlib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id kept in the app's preferences; a random one is made and stored the first time.
 */
public class AdlibUDID {
	private static String udid = null;

	/**
	 * Must run before getOpenUDIDInContext, which gives null until then.
	 */
	public static void syncContext(Context ctx){
		SharedPreferences prefs = ctx.getSharedPreferences("adlib", Context.MODE_PRIVATE);
		udid = prefs.getString("udid", null);
		if(udid == null){
			udid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id survives an immediate restart.
			prefs.edit().putString("udid", udid).commit();
		}
	}

	public static String getOpenUDIDInContext(){
		return udid;
	}
}

/*
 * Counts ad requests and clicks per hour and ad id, and views, requests and clicks per day and
 * screen name, then posts them compressed to a report URL. Each counter table is a Hashtable for
 * lookup by a date-based key plus a JSONArray holding the same objects for sending. report() hands
 * the current arrays to the request and replaces both tables with empty ones, so counts are sent
 * once. Reports go out when the first context's activity is destroyed and after every updateClkPV
 * call.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdlibSmartCounter {
	/**
	 * Built lazily by getInstance, so the Context of the first caller becomes mFirstContext.
	 */
	private static AdlibSmartCounter _instance = null;
	
	private static String URL_REPORT = "http://ad.adlibr.com/report3.jsp";
	
	protected Context mFirstContext = null;
	protected String mUDID = null;
	/**
	 * Milliseconds added to the device clock before a day or hour key is computed; 0 unless
	 * assigned from outside this class.
	 */
	public long deltaServerTime = 0;
	
	/**
	 * dic indexes the objects in arr by the ymdhk key, so repeated updates in the same hour for
	 * one aid change a single entry.
	 */
	JSONArray arr;
	Hashtable<String, JSONObject> dic;
	
	/**
	 * pvdic indexes the objects in pvarr by the ymdname key, one entry per day and name.
	 */
	JSONArray pvarr;
	Hashtable<String, JSONObject> pvdic;
	
	/**
	 * When ctx is null, mUDID becomes an empty string and mFirstContext stays null.
	 */
	public AdlibSmartCounter(Context ctx){		
		this.initCollection();
		if(mFirstContext == null){
			mFirstContext = ctx;
		}
		if(mUDID == null){
			if(ctx != null)
			{
				AdlibUDID.syncContext(ctx);
				mUDID = AdlibUDID.getOpenUDIDInContext();
			}
			else
				mUDID = "";
		}
	}
	
	protected void initCollection() {
		dic = new Hashtable<String, JSONObject>();
		arr = new JSONArray();
		
		pvdic = new Hashtable<String, JSONObject>();
		pvarr = new JSONArray();
	}
	
	protected void report() {
		try{
			JSONObject o = new JSONObject();
			String api = AdlibConfig.getInstance().getConfig("api");
			
			// The arrays are placed in o before initCollection swaps the fields, so o keeps the
			// pending counts while later updates go into the new collections.
			o.put("log", arr);
			o.put("pv", pvarr);
			this.initCollection();
			
			AdlibConfig.StringZipper sz = new AdlibConfig.StringZipper();
			byte[] zipped = sz.zipStringToBytes(o.toString());
			
			ByteArrayEntity ent = new ByteArrayEntity(zipped);
			
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("media", api));
			
			Handler oHandler = new Handler() {
	            public void handleMessage(Message message) {
	                switch (message.what) {
	                    case 2:
	                    	((String)message.obj).equals("Y");
	                        break;
	                    default:
	                        break;
	                }
	            }
	        };
	        AdlibHttpConnection con = new AdlibHttpConnection(oHandler);
	        con.post(URL_REPORT, ent, nvps);
		}catch(IOException e){
		}catch(JSONException je){
		}
	}


	
	/**
	 * Sends the report only when the activity is the same object as the Context the singleton was
	 * first built with.
	 */
	public void onDestroy(Activity ctx){
		if(mFirstContext == ctx)
			report();
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; ctx is ignored once the
	 * instance exists.
	 */
	public synchronized static AdlibSmartCounter getInstance(Context ctx){
		if(_instance == null){
			_instance = new AdlibSmartCounter(ctx);
		}
		return _instance;
	}
	
	protected String getYMD(){
		Date d = new Date();
		// deltaServerTime shifts the local clock toward server time, so the day key follows the
		// server; getH below applies it too.
		Date date= new Date(d.getTime()+deltaServerTime);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Day and hour are computed in this fixed zone, whatever the device's zone is.
		TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
		df.setTimeZone(tz);
		return df.format(date);
	}
	
	protected int getH(){
		Date d = new Date();
		Date date= new Date(d.getTime()+deltaServerTime);
		TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
		SimpleDateFormat df = new SimpleDateFormat("H");
		df.setTimeZone(tz);
		// Pattern "H" gives 0 to 23 without padding, e.g. "9" at nine in the morning and "21" at
		// nine at night.
		return Integer.parseInt(df.format(date));
	}
	
	protected JSONObject getObjectYMDName(String ymd, String name){
		String key = ymdname(ymd, name);
		JSONObject o = pvdic.get(key);
		if(o == null)
		{
			o = new JSONObject();
			
			try {
				o.put("ymd", ymd);
				o.put("name", name);
				o.put("pv", 0);
				o.put("req", 0);
				o.put("clk", 0);
			} catch (JSONException e) {}


			pvdic.put(key, o);
			pvarr.put(o);
		}
		return o;
	}
	
	/**
	 * Returns the entry for this ymd, hour and aid, creating it with req and clk at 0 and adding
	 * it to both dic and arr when absent.
	 */
	protected JSONObject getObjectYMDHK(String ymd, int h, int aid){
		String key = ymdhk(ymd, h, aid);
		JSONObject o = dic.get(key);
		if(o == null)
		{
			o = new JSONObject();
			
			try {
				o.put("ymd", ymd);
				o.put("h", h);
				o.put("aid", aid);
				o.put("req", 0);
				o.put("clk", 0);
			} catch (JSONException e) {}


			dic.put(key, o);
			arr.put(o);
		}
		return o;
	}
	
	
	/**
	 * Pads the hour to two digits, so hour 7 gives ymd followed by "07", and ymdhk with aid 12
	 * gives ymd followed by "07_12".
	 */
	protected String ymdh(String ymd, int h){
		String hh = Integer.toString(h);
		if(hh.length()<2)
		{
			hh = "0"+hh;
		}
		return ymd+hh;
	}

	protected String ymdhk(String ymd, int h, int aid){
		return ymdh(ymd, h)+"_"+Integer.toString(aid);
	}
	
	protected String ymdname(String ymd, String name){
		return ymd+"_"+name;
	}
		
	public void updateReq(int aid){
		String ymd = getYMD();
		int h = getH();
		
		JSONObject o = this.getObjectYMDHK(ymd, h, aid);
		try {
			int req = o.getInt("req");
			// Pre-increment stores the raised value, so a count of 3 is written back as 4.
			o.put("req", ++req);
		} catch (JSONException e) {}
		
	}
	
	public void updateClk(int aid){
		String ymd = getYMD();
		int h = getH();
		
		JSONObject o = this.getObjectYMDHK(ymd, h, aid);
		try {
			int clk = o.getInt("clk");
			o.put("clk", ++clk);
		} catch (JSONException e) {}
		
	}
	
	
	public void updatePV(String name){
		String ymd = getYMD();
		
		JSONObject o = this.getObjectYMDName(ymd, name);
		try {
			int val = o.getInt("pv");
			o.put("pv", ++val);
		} catch (JSONException e) {}
		
	}
	
	public void updateReqPV(String name){
		String ymd = getYMD();
		
		JSONObject o = this.getObjectYMDName(ymd, name);
		try {
			int val = o.getInt("req");
			o.put("req", ++val);
		} catch (JSONException e) {}
		
	}
	
	public void updateClkPV(String name){
		String ymd = getYMD();
		
		JSONObject o = this.getObjectYMDName(ymd, name);
		try {
			int val = o.getInt("clk");
			o.put("clk", ++val);
		} catch (JSONException e) {}
		// Every click on a named view sends all pending counts at once and clears them.
		report();
	}


}

/*
 * Loads adlib.properties from the classpath root into one lazily created shared instance and
 * answers key lookups from it, while a nested helper gzips a string's UTF-8 bytes.
 */
package com.rentanix.adlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

/**
 * Library settings, read once from adlib.properties beside the code.
 */
public class AdlibConfig {
	private static AdlibConfig _instance = null;

	protected Properties props = new Properties();

	protected AdlibConfig(){
		try(InputStream in = AdlibConfig.class.getResourceAsStream("/adlib.properties")){
			props.load(in);
		}catch(IOException e){
		}
	}

	/**
	 * Synchronized so two threads calling first at once cannot each build and keep a separate
	 * instance.
	 */
	public synchronized static AdlibConfig getInstance(){
		if(_instance == null){
			_instance = new AdlibConfig();
		}
		return _instance;
	}

	public String getConfig(String key){
		return props.getProperty(key);
	}

	public static class StringZipper {
		public byte[] zipStringToBytes(String s) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bos);
			gz.write(s.getBytes("UTF-8"));
			// Closing before toByteArray flushes the remaining compressed data and the gzip
			// trailer into bos.
			gz.close();
			return bos.toByteArray();
		}
	}
}

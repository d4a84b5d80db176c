/*
 * Sends a POST on a new thread, with the pairs URL-encoded into the query string and the entity
 * written as the request body. The response body is decoded as UTF-8 and sent to the given Handler
 * as a message with what = 2, and any IOException drops the result with no message.
 */
package com.rentanix.adlib;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * Posts an entity off the main thread, the name/value pairs as its query, and hands the answer's
 * body to the handler as message 2. A failed post sends no message.
 */
public class AdlibHttpConnection {
	protected Handler handler;

	public AdlibHttpConnection(Handler handler){
		this.handler = handler;
	}

	public void post(final String url, final HttpEntity entity, final ArrayList<NameValuePair> nvps){
		new Thread(){
			public void run(){
				try{
					StringBuilder q = new StringBuilder(url);
					for(NameValuePair p : nvps){
						// The first pair gets '?' and later pairs get '&', so pairs a=1 and b=2
						// give url?a=1&b=2.
						q.append(q.length() == url.length() ? '?' : '&').append(URLEncoder.encode(p.getName(), "UTF-8"))
								.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
					}
					HttpURLConnection con = (HttpURLConnection)new URL(q.toString()).openConnection();
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					OutputStream out = con.getOutputStream();
					entity.writeTo(out);
					out.close();
					InputStream in = con.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// read returns -1 at end of stream, which ends the loop.
					for(int n; (n = in.read(buf)) > 0;){
						body.write(buf, 0, n);
					}
					in.close();
					// obtainMessage binds the message to handler, so the text is delivered on the
					// handler's thread, not on this worker thread.
					handler.obtainMessage(2, body.toString("UTF-8")).sendToTarget();
				}catch(IOException e){
				}
			}
		}.start();
	}
}

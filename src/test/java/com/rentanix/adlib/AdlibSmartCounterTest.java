/*
 * Robolectric tests. One drives the shared counter through a local HTTP server acting as proxy and
 * checks the gzipped JSON reports it posts. The other checks that the stored device id survives a
 * second sync.
 */
package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdlibSmartCounterTest {
	/**
	 * Each request the server receives is queued as "METHOD URI body", and the blocking queue
	 * carries it from the server thread to the test thread.
	 */
	LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<String>();

	String nextPost() throws InterruptedException {
		// Returns null after five seconds with no request, so an assertion fails instead of the
		// test hanging.
		return posts.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void tallyAndReport() throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			posts.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
					+ new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), "UTF-8"));
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		// Routing HTTP through this proxy makes requests to ad.adlibr.com reach the local server,
		// which then sees the absolute URL as the request URI.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		Activity first = Robolectric.buildActivity(Activity.class).get();
		Activity other = Robolectric.buildActivity(Activity.class).get();
		AdlibSmartCounter c = AdlibSmartCounter.getInstance(first);
		assertSame(c, AdlibSmartCounter.getInstance(other));
		c.deltaServerTime = 13 * 3600000L;
		// The quoted literal puts ","h": between the date and the unpadded hour, so one format
		// call builds the shared start of every log entry.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'\",\"h\":'H");
		df.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		String at = "{\"ymd\":\"" + df.format(new Date(System.currentTimeMillis() + c.deltaServerTime));
		c.updateReq(7);
		c.updateReq(7);
		c.updateClk(7);
		c.updateReq(9);
		c.updatePV("main");
		c.updateReqPV("main");
		c.updateClkPV("main");
		// {"ymd":" is 8 characters, plus 8 date digits and the closing quote gives 17, so ymd
		// keeps the date and drops the hour part.
		String ymd = at.substring(0, 17);
		// The requests are grouped per id (7 gets two requests and one click, 9 gets one request),
		// and the page "main" sums its view, request and click.
		assertEquals("POST http://ad.adlibr.com/report3.jsp?media=YOUR_MEDIA_KEY {\"log\":["
				+ at + ",\"aid\":7,\"req\":2,\"clk\":1}," + at + ",\"aid\":9,\"req\":1,\"clk\":0}],\"pv\":["
				+ ymd + ",\"name\":\"main\",\"pv\":1,\"req\":1,\"clk\":1}]}", nextPost());
		c.updatePV("next");
		c.onDestroy(other);
		// Destroying an activity other than the first must post nothing within a second.
		assertNull(posts.poll(1, TimeUnit.SECONDS));
		c.onDestroy(first);
		assertEquals("POST http://ad.adlibr.com/report3.jsp?media=YOUR_MEDIA_KEY {\"log\":[],\"pv\":["
				+ ymd + ",\"name\":\"next\",\"pv\":1,\"req\":0,\"clk\":0}]}", nextPost());
		server.stop(0);
	}

	@Test
	public void deviceIdIsKeptAcrossSyncs() {
		Context ctx = RuntimeEnvironment.getApplication();
		AdlibUDID.syncContext(ctx);
		String id = AdlibUDID.getOpenUDIDInContext();
		AdlibUDID.syncContext(ctx);
		// 36 is the length of the canonical UUID string form.
		assertEquals(36, id.length());
		assertEquals(id, AdlibUDID.getOpenUDIDInContext());
	}
}

/*
 * Checks config loading under Robolectric: the bundled config through AlnoVio, both synchronously
 * and on a thread, and RemoteConfig against a local HTTP server. That server serves a JSON body,
 * then a non-JSON body, then nothing once it is stopped. Result lets each test block until a load
 * reports, on whichever thread it reports.
 */
package com.alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnovio.source.RemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlnoVioTest
{
	/**
	 * Records which report a load gave and lets the test wait for it.
	 */
	static class Result implements AlnoVio.TerminatorListener
	{
		/**
		 * Counted down by whichever report comes first; counting down after writing report makes
		 * that write visible to the waiting test thread.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		String report;
		
		@Override
		public void onUseLocal()
		{
			report = "useLocal";
			done.countDown();
		}
		
		@Override
		public void onLoadFailed()
		{
			report = "loadFailed";
			done.countDown();
		}
		
		/**
		 * Fails the test if no report arrives within 10 seconds, so a load that never calls back
		 * does not hang the run.
		 */
		String await() throws InterruptedException
		{
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return report;
		}
	}
	
	@Test
	public void bundledConfigLoadsSyncAndAsync() throws Exception
	{
		for (boolean async : new boolean[] {false, true})
		{
			AlnoVio config = new AlnoVio(RuntimeEnvironment.getApplication().getAssets());
			Result result = new Result();
			config.setListener(result);
			config.loadConfig(async);
			assertEquals("useLocal", result.await());
			
			assertEquals("Bubble Screen", config.getString("app_title"));
			assertNull(config.getString("flurry_key"));
			assertEquals("fallback", config.getStringOrDefault("flurry_key", "fallback"));
			List<String> keys = new ArrayList<String>();
			config.forEach(keys::add);
			assertEquals(List.of("alnoVioBuildType", "app_title"), keys);
		}
	}
	
	@Test
	public void remoteConfigLoadsAJsonBodyAndFailsOtherwise() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only the path /good gets JSON; any other path gets a body JSONObject cannot parse,
			// so that load reports loadFailed and leaves json null.
			byte[] body = (exchange.getRequestURI().getPath().equals("/good") ? "{\"app_title\": \"Remote\"}" : "not json").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try
		{
			RemoteConfig good = load(base + "/good", "useLocal");
			assertEquals("Remote", good.json.getString("app_title"));
			assertNull(load(base + "/bad", "loadFailed").json);
		}
		finally
		{
			server.stop(0);
		}
		// With the server stopped the connection fails with an IOException, so even the good path
		// now reports loadFailed.
		load(base + "/good", "loadFailed");
	}
	
	private static RemoteConfig load(String url, String report) throws InterruptedException
	{
		RemoteConfig source = new RemoteConfig(url);
		Result result = new Result();
		source.setListener(result);
		source.loadAsync();
		assertEquals(report, result.await());
		return source;
	}
}

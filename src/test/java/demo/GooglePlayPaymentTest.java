/*
 * Runs purchases through GooglePlayPaymentUtils against the stub store and a loopback HTTP server.
 * The server records each JSON body posted to /pay and answers with the status the test chooses.
 * JUnit runs AppTest's launch before startPaymentServer, so the activity exists before reload
 * points the utility at the server. Each test checks the dispatcher calls logged to ConchJNI, the
 * posted fields and what the store still holds.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;
import com.taltafen.jgirls.japan.utils.googleplay.GooglePlayPaymentUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The game's payment server runs on loopback; the store stand-in plays Play billing. */
public class GooglePlayPaymentTest extends AppTest {
	private static final String EVENT = "com.taltafen.jgirls.korea.utils.googleplay.GooglePlayBillingUtil.dispather(";
	private static final String BEGIN = EVENT + "\"notice_server_begin_event\")";
	private static final String END = EVENT + "\"notice_server_end_event\",\"";
	/**
	 * The server's handler thread adds to posted and reads status while the test thread reads
	 * posted and sets status, hence a concurrent list and a volatile field.
	 */
	private final List<JSONObject> posted = new CopyOnWriteArrayList<>();
	private volatile int status = 200;
	private HttpServer server;

	@Before
	public void startPaymentServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pay", exchange -> {
			try {
				posted.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} catch (JSONException e) {
				// The handler may only throw IOException, so a body that is not JSON is wrapped.
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		GooglePlayPaymentUtils.reload(7, "player-token", "http://127.0.0.1:" + server.getAddress().getPort() + "/pay");
	}

	@After
	public void stopPaymentServer() {
		// storePays is static in the stub, so it is reset here; otherwise the next test's store
		// would pay.
		BillingClient.setStorePays(false);
		GooglePlayPaymentUtils.dispose();
		server.stop(0);
	}

	private List<Purchase> owned() {
		// A fresh client sees purchases left by earlier clients because the stub keeps them in a
		// static list.
		return BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 400 times at 25 ms, about ten seconds, then asserts, so a timeout fails the
		// test.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void aPaidPurchaseIsReportedConsumedAndAnnounced() throws Exception {
		BillingClient.setStorePays(true);
		GooglePlayPaymentUtils.createGooglePlayPurchase("gem_pack");
		await(() -> js().size() == 2);
		assertEquals(Arrays.asList(BEGIN, END + "1,gem_pack\")"), js());
		JSONObject post = posted.get(0);
		assertEquals("player-token", post.getString("token"));
		assertEquals(7, post.getInt("areaId"));
		assertFalse(post.getBoolean("isPrevious"));
		assertEquals("gem_pack", new JSONObject(post.getString("purchaseData")).getString("productId"));
		assertFalse(post.getString("dataSignature").isEmpty());
		assertTrue(owned().isEmpty());
	}

	@Test
	public void aServerErrorKeepsTheItemUntilItIsReportedAgainAsPrevious() throws Exception {
		BillingClient.setStorePays(true);
		status = 500;
		GooglePlayPaymentUtils.createGooglePlayPurchase("gem_pack");
		await(() -> js().size() == 2);
		assertEquals(Arrays.asList(BEGIN, END + "2,\")"), js());
		assertEquals(1, owned().size());

		status = 202;
		// gem_pack is still owned, so the kept purchase is posted again with isPrevious true and
		// the same purchaseData, then consumed; no further dispatcher call is logged.
		GooglePlayPaymentUtils.createGooglePlayPurchase("gem_pack");
		await(() -> owned().isEmpty());
		assertEquals(2, posted.size());
		assertTrue(posted.get(1).getBoolean("isPrevious"));
		assertEquals(posted.get(0).getString("purchaseData"), posted.get(1).getString("purchaseData"));
		assertEquals(2, js().size());
	}

	@Test
	public void anUnpaidAttemptIsACancelAndDisposeSilencesEveryCall() {
		// The store does not pay by default, so the stub answers USER_CANCELED at once and the end
		// event with 4 is logged without polling.
		GooglePlayPaymentUtils.createGooglePlayPurchase("gem_pack");
		assertEquals(Collections.singletonList(END + "4,\")"), js());
		GooglePlayPaymentUtils.dispose();
		GooglePlayPaymentUtils.createGooglePlayPurchase("gem_pack");
		GooglePlayPaymentUtils.checkPreviousBillings();
		assertEquals(1, js().size());
		assertTrue(posted.isEmpty());
	}
}

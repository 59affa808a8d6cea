/*
 * Robolectric tests that drive each GLibPay channel and GLibSmsPay.pay1 against the SDK classes on
 * the test classpath. Static fields choose every reply: GameInterface.payResult,
 * EgamePay.payResult, Utils.payResult, PluginHandler.payResp, MzGameCenterPlatform.payResult,
 * GameCenterSDK.payResult and VivoUnionManager.payResult. setUp builds a fresh Activity and calls
 * GLib.init. tearDown puts every reply field back to its failing default and clears
 * glib.vivo.order.url, because those are static and would carry into the next test. Channels are
 * expected to report 1 for paid, 0 for failed and 2 for cancelled.
 */
package com.raldador.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.android.huawei.pay.plugin.PluginHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.nearme.game.sdk.GameCenterSDK;
import com.raldador.lib.example.PayExample;
import com.raldador.lib.example.PayExample.Answer;
import com.raldador.lib.pay.GLibCmPay;
import com.raldador.lib.pay.GLibCtPay;
import com.raldador.lib.pay.GLibCuPay;
import com.raldador.lib.pay.GLibHuaWeiPay;
import com.raldador.lib.pay.GLibMeizuPay;
import com.raldador.lib.pay.GLibOppoPay;
import com.raldador.lib.pay.GLibPay;
import com.raldador.lib.pay.GLibVivoPay;
import com.unicom.dcLoader.Utils;
import com.vivo.pay.VivoOrderServer;
import com.vivo.sdkplugin.aidl.VivoUnionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GLibPayTest {
	/**
	 * Captures the map PluginHandler starts with, so tearDown can restore the default reply after
	 * a test has swapped in another map.
	 */
	private final Map huaweiDefault = PluginHandler.payResp;
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GLib.init(activity);
	}

	@After
	public void tearDown() {
		GameInterface.payResult = 2;
		EgamePay.payResult = -1;
		Utils.payResult = 2;
		PluginHandler.payResp = huaweiDefault;
		MzGameCenterPlatform.payResult = 1;
		GameCenterSDK.payResult = -1;
		VivoUnionManager.payResult = "4000";
		System.clearProperty("glib.vivo.order.url");
	}

	/**
	 * Runs a complete pay through PayExample.pay and checks that the callback names the fee index
	 * it was asked for; only the result code is returned.
	 */
	private int pay(GLibPay pay, int fee) {
		Answer answer = PayExample.pay(pay, fee);
		assertEquals(fee, answer.feeIndex);
		return answer.result;
	}

	/**
	 * Sets the shadow TelephonyManager's SIM operator and then pays fee 1 through
	 * GLib.GLibPay.pay1, so the operator code alone picks the channel.
	 */
	private int carrierPay(String simOperator) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		Answer answer = new Answer();
		GLib.GLibPay.pay1(1, answer);
		return answer.await().result;
	}

	/**
	 * Signs errMsg=success&orderID=A1, the sorted sign data, with the key string in
	 * R.string.glib_huawei_pay. When signedAsSent is false, orderID becomes A2 after signing, so
	 * the signature no longer matches the data. returnCode is added after signing, so the
	 * signature covers only errMsg and orderID.
	 */
	private Map huaweiReply(boolean signedAsSent) {
		Map reply = new HashMap();
		reply.put("errMsg", "success");
		reply.put("orderID", "A1");
		reply.put("sign", HuaweiPayUtil.getSign(reply, activity.getString(R.string.glib_huawei_pay)));
		if (!signedAsSent) {
			reply.put("orderID", "A2");
		}
		reply.put("returnCode", "0");
		return reply;
	}

	@Test
	public void chinaMobilePays() {
		// GameInterface reports a paid bill as 1; fee 2 is the PAY_INFO row that cannot be
		// repeated and has the activation flag set.
		GameInterface.payResult = 1;
		assertEquals(1, pay(new GLibCmPay(activity), 2));
	}

	@Test
	public void chinaTelecomPays() {
		// Each SDK has its own success code, here 0 where GameInterface uses 1; the test expects
		// the channel to turn it into 1.
		EgamePay.payResult = 0;
		assertEquals(1, pay(new GLibCtPay(activity), 1));
	}

	@Test
	public void chinaUnicomPays() {
		Utils.payResult = 1;
		assertEquals(1, pay(new GLibCuPay(activity), 1));
	}

	@Test
	public void huaweiPaysOnReplySignedWithTheGameKey() {
		PluginHandler.payResp = huaweiReply(true);
		assertEquals(1, pay(new GLibHuaWeiPay(activity), 0));
	}

	@Test
	public void meizuPays() {
		MzGameCenterPlatform.payResult = 0;
		assertEquals(1, pay(new GLibMeizuPay(activity), 1));
	}

	@Test
	public void oppoPays() {
		GameCenterSDK.payResult = 0;
		assertEquals(1, pay(new GLibOppoPay(activity), 1));
	}

	@Test
	public void vivoPaysAfterSignedOrderRoundTrip() throws Exception {
		// The order server checks signatures with the key in R.string.glib_vivo_sy, so the
		// channel's order passes. The server is stopped in finally so its port is freed even when
		// the assertion fails.
		VivoOrderServer server = PayExample.startVivoOrderServer(activity.getString(R.string.glib_vivo_sy));
		VivoUnionManager.payResult = "9000";
		try {
			assertEquals(1, pay(new GLibVivoPay(activity), 1));
		} finally {
			server.stop();
		}
	}

	@Test
	public void carrierPayGoesThroughTheSimOperator() {
		// Each step sets the previous channel's answer back to its failing default, so a 1 can
		// only come from the channel that the operator code picked.
		GameInterface.payResult = 1;
		assertEquals(1, carrierPay("46000"));
		GameInterface.payResult = 2;
		Utils.payResult = 1;
		assertEquals(1, carrierPay("46001"));
		Utils.payResult = 2;
		EgamePay.payResult = 0;
		assertEquals(1, carrierPay("46003"));
	}

	@Test
	public void defaultAnswersFailAndCancelsGiveTwo() throws Exception {
		VivoOrderServer server = PayExample.startVivoOrderServer(activity.getString(R.string.glib_vivo_sy));
		GLibPay[] pays = { new GLibCmPay(activity), new GLibCtPay(activity), new GLibCuPay(activity),
				new GLibHuaWeiPay(activity), new GLibMeizuPay(activity), new GLibOppoPay(activity), new GLibVivoPay(activity) };
		try {
			for (GLibPay pay : pays) {
				// The channel's class name is the assertion message, so a failure names the
				// channel that broke.
				assertEquals(pay.getClass().getSimpleName(), 0, pay(pay, 0));
			}
			GameInterface.payResult = 3;
			EgamePay.payResult = 1;
			Utils.payResult = 3;
			Map cancel = new HashMap();
			cancel.put("returnCode", "200001");
			PluginHandler.payResp = cancel;
			MzGameCenterPlatform.payResult = 6;
			GameCenterSDK.payResult = 1004;
			VivoUnionManager.payResult = "6001";
			for (GLibPay pay : pays) {
				assertEquals(pay.getClass().getSimpleName(), 2, pay(pay, 0));
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void huaweiRejectsBadSignatureAndSignsInBeforePayingAgain() {
		GLibHuaWeiPay huawei = new GLibHuaWeiPay(activity);
		PluginHandler.payResp = huaweiReply(false);
		assertEquals(0, pay(huawei, 0));

		Map notSignedIn = new HashMap();
		notSignedIn.put("returnCode", "30008");
		PluginHandler.payResp = notSignedIn;
		Answer answer = new Answer();
		huawei.pay(0, answer);
		shadowOf(Looper.getMainLooper()).runOneTask();
		PluginHandler.payResp = huaweiReply(true);
		assertEquals(1, answer.await().result);
	}

	@Test
	public void meizuAndOppoHandOverToTheSimCarrier() {
		MzGameCenterPlatform.payResult = -1;
		GameCenterSDK.payResult = 1;
		GameInterface.payResult = 1;
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
		GLibMeizuPay meizu = new GLibMeizuPay(activity);
		assertEquals(1, pay(meizu, 0));
		assertEquals(1, pay(new GLibOppoPay(activity), 0));
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("");
		assertEquals(0, pay(meizu, 0));
	}

	@Test
	public void vivoFailsWithoutNetworkOrAValidOrder() throws Exception {
		VivoUnionManager.payResult = "9000";
		GLibVivoPay vivo = new GLibVivoPay(activity);
		// The server is started and stopped at once, so the order request finds nothing listening.
		// The pay must give 0, and the test expects the dialog the channel showed to be closed
		// again.
		VivoOrderServer server = PayExample.startVivoOrderServer("another-key");
		server.stop();
		assertEquals(0, pay(vivo, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With a key different from the channel's, the server rejects the order with respCode 400
		// and signs its reply with that key. The channel must log isSignOk:false and give 0.
		server = PayExample.startVivoOrderServer("another-key");
		try {
			assertEquals(0, pay(vivo, 0));
			assertTrue(ShadowLog.getLogsForTag("GLibVivoPay").toString().contains("isSignOk:false"));
		} finally {
			server.stop();
		}
		HttpServer malformed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		malformed.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Declares one byte and sends only "{", which is not valid JSON, so the channel
				// must fail while reading the order reply.
				exchange.sendResponseHeaders(200, 1);
				exchange.getResponseBody().write('{');
				exchange.close();
			}
		});
		malformed.start();
		// Replaces the URL that startVivoOrderServer set; tearDown clears the property afterwards.
		System.setProperty("glib.vivo.order.url", "http://127.0.0.1:" + malformed.getAddress().getPort() + "/");
		try {
			assertEquals(0, pay(vivo, 0));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			malformed.stop(0);
		}
		server = PayExample.startVivoOrderServer(activity.getString(R.string.glib_vivo_sy));
		try {
			// A correctly keyed server is running, so the 0 here comes only from
			// GLib.getNetworkState finding no active network.
			shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			assertEquals(0, pay(vivo, 0));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.stop();
		}
	}
}

/*
 * Runs one pay by hand from Maven: it reads the channel and fee from system properties, builds the
 * matching GLibPay on a Robolectric Activity and prints the result with the fee's name. Its static
 * helpers are shared with GLibPayTest. startVivoOrderServer starts the order server and points
 * glib.vivo.order.url at it. pay forwards onCreate and onResume, then pays and waits on an Answer.
 */
package com.raldador.lib.example;

import android.app.Activity;

import com.raldador.lib.GLib;
import com.raldador.lib.R;
import com.raldador.lib.pay.GLibCmPay;
import com.raldador.lib.pay.GLibCtPay;
import com.raldador.lib.pay.GLibCuPay;
import com.raldador.lib.pay.GLibHuaWeiPay;
import com.raldador.lib.pay.GLibMeizuPay;
import com.raldador.lib.pay.GLibOppoPay;
import com.raldador.lib.pay.GLibPay;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.pay.GLibVivoPay;
import com.vivo.pay.VivoOrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A game's pay, hosted by Robolectric:
 * mvn -q test -Dtest=PayExample -Dchannel=<cm|ct|cu|huawei|meizu|oppo|vivo> -Dfee=<index>
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void pay() throws Exception {
		String channel = System.getProperty("channel", "");
		// A missing fee means index 0; a value that is not a number throws NumberFormatException
		// before anything is built.
		int fee = Integer.parseInt(System.getProperty("fee", "0"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GLib.init(activity);
		VivoOrderServer server = null;
		GLibPay pay;
		// A missing or unknown channel prints the usage line and returns, so the test passes
		// without paying.
		switch (channel) {
		case "cm":
			pay = new GLibCmPay(activity);
			break;
		case "ct":
			pay = new GLibCtPay(activity);
			break;
		case "cu":
			pay = new GLibCuPay(activity);
			break;
		case "huawei":
			pay = new GLibHuaWeiPay(activity);
			break;
		case "meizu":
			pay = new GLibMeizuPay(activity);
			break;
		case "oppo":
			pay = new GLibOppoPay(activity);
			break;
		case "vivo":
			// GLibVivoPay needs its order server running before it pays; the server is stopped
			// after the result is printed.
			server = startVivoOrderServer(activity.getString(R.string.glib_vivo_sy));
			pay = new GLibVivoPay(activity);
			break;
		default:
			System.out.println("usage: mvn -q test -Dtest=PayExample -Dchannel=<cm|ct|cu|huawei|meizu|oppo|vivo> -Dfee=<index>");
			return;
		}
		Answer answer = pay(pay, fee);
		// The fee index must also fit glib_sms_fee_names; an index past its end throws
		// ArrayIndexOutOfBoundsException after the pay has run.
		String name = activity.getResources().getStringArray(R.array.glib_sms_fee_names)[fee];
		System.out.println(channel + " fee " + fee + " (" + name + "): result " + answer.result);
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Starts the vivo order server stand-in on a free loopback port and points GLibVivoPay at it.
	 */
	public static VivoOrderServer startVivoOrderServer(String signKey) throws Exception {
		// Port 0 lets the system choose a free loopback port, and getPort reads the chosen port
		// back. The property stays set for the whole JVM until it is cleared, which
		// GLibPayTest.tearDown does.
		VivoOrderServer server = new VivoOrderServer(0, signKey);
		System.setProperty("glib.vivo.order.url", "http://127.0.0.1:" + server.getPort() + "/");
		return server;
	}

	public static Answer pay(GLibPay pay, int fee) {
		// onCreate and onResume come first, in the order a hosting Activity forwards them.
		pay.onCreate();
		pay.onResume();
		Answer answer = new Answer();
		pay.pay(fee, answer);
		return answer.await();
	}

	public static class Answer implements GLibPayCallback {
		/**
		 * -1 means no answer yet: await keeps waiting while result is below 0, so any real answer
		 * must be 0 or more.
		 */
		public int result = -1;
		public int feeIndex = -1;

		@Override
		public void onPayResult(int result, int feeIndex) {
			this.result = result;
			this.feeIndex = feeIndex;
		}

		/**
		 * Runs the main looper until the pay answers (vivo's order request runs on a background thread).
		 */
		public Answer await() {
			// Runs at most 1000 rounds, each idling the main looper and then sleeping 10 ms, about
			// 10 seconds in all. If no answer comes, the Answer returns with result -1, which the
			// callers' assertions reject. An interrupt ends the wait early.
			for (int i = 0; i < 1000 && result < 0; i++) {
				ShadowLooper.idleMainLooper();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					break;
				}
			}
			return this;
		}
	}
}

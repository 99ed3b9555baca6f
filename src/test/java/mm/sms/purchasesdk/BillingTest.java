/*
 * Drives SMSPurchase with a listener that stores each init code, each billing code and each
 * billing info map in lists. waitFor idles the main looper between checks until the expected count
 * arrives, for up to 200 × 20 ms = 4 s. The static paid flag decides whether an order succeeds,
 * and it is reset after each test.
 */
package mm.sms.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's SMS billing flow (TaskThread, TaskHandler, PurchaseInternal) as SMSPurchase runs it. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Integer> inits = new ArrayList<Integer>();
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<HashMap> infos = new ArrayList<HashMap>();
	private final OnSMSPurchaseListener listener = new OnSMSPurchaseListener() {
		@Override
		public void onInitFinish(int code) {
			inits.add(code);
		}

		@Override
		public void onBillingFinish(int code, HashMap info) {
			codes.add(code);
			infos.add(info);
		}
	};

	@After
	public void unpaid() {
		// setPaid is static, so it is reset to keep one test's paid state out of the next.
		SMSPurchase.setPaid(false);
	}

	private void waitFor(List<Integer> answers, int count) throws InterruptedException {
		for (int i = 0; i < 200 && answers.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(count, answers.size());
	}

	@Test
	public void initThenAnUnpaidAndAPaidOrder() throws Exception {
		SMSPurchase purchase = SMSPurchase.getInstance();
		purchase.setAppInfo("APP", "KEY", 3);
		purchase.smsInit(context, listener);
		waitFor(inits, 1);
		// Init reports 1000, the same code checkConfig gives below for a complete setup.
		assertEquals(Integer.valueOf(1000), inits.get(0));

		purchase.smsOrder(context, "PAYCODE_1", listener);
		waitFor(codes, 1);
		// Unpaid, the order ends with a code other than 1001 and no info map. Paid, it ends with
		// 1001 and a map holding the paycode and a non-empty TradeID.
		assertNotEquals(1001, codes.get(0).intValue());
		assertNull(infos.get(0));

		SMSPurchase.setPaid(true);
		purchase.smsOrder(context, "PAYCODE_2", listener);
		waitFor(codes, 2);
		assertEquals(1001, codes.get(1).intValue());
		assertEquals("PAYCODE_2", infos.get(1).get("Paycode"));
		assertTrue(((String) infos.get(1).get("TradeID")).length() > 0);
	}

	@Test
	public void checkConfigWantsAnAppIdAndKey() {
		SMSPurchase.getInstance().setAppInfo("", "KEY", 3);
		// An empty app id or a null key each make checkConfig return 1101.
		assertEquals(1101, PurchaseInternal.checkConfig(context));
		SMSPurchase.getInstance().setAppInfo("APP", null, 3);
		assertEquals(1101, PurchaseInternal.checkConfig(context));
		SMSPurchase.getInstance().setAppInfo("APP", "KEY", 3);
		assertEquals(1000, PurchaseInternal.checkConfig(context));
	}
}

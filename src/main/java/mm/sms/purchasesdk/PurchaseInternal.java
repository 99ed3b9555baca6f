/*
 * Static steps of purchase start-up and ordering. initSdk runs a one-time setup and parses an XML
 * config for ProgramId, channel and Channelcode, returning 0, 1200 or 1105; checkConfig returns
 * 1101 for a blank appid or appkey and 1000 otherwise. notifyInitFinish and finishOrder pass
 * results to the request object or, in one case, post a message with what 2 to replyHandler. Later
 * initSdk calls return 0 at once after initialized has been set.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import mm.sms.purchasesdk.e.j;
import mm.sms.purchasesdk.f.b;
import mm.sms.purchasesdk.f.c;
import mm.sms.purchasesdk.f.d;
import mm.sms.purchasesdk.f.e;
import mm.sms.purchasesdk.f.f;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PurchaseInternal {

	private static final String TAG = PurchaseInternal.class.getSimpleName();
	/**
	 * Set only on the blank-content branch and after the final check passes; an early 1200 or 1105
	 * return leaves it false so the next call runs setup again.
	 */
	private static boolean initialized = false;

	public static int initSdk(Context mContext) {

		if (!initialized) {
			e.k(mContext.getPackageName());
			c.b(b.a_6(mContext));
			if (Boolean.valueOf(f.b(mContext))) {
				c.c(true);
			} else {
				c.c(false);
			}
			mm.sms.purchasesdk.fingerprint.a_2.init();

			String encryptXml = mm.sms.purchasesdk.d.a_2.c();

			// A null config skips parsing and goes straight to the final check.
			if (encryptXml == null) {
				c.b(true);

				// 密文非空，才进入下面的流程
			} else {

				String strXml = mm.sms.purchasesdk.b.a_2.a(encryptXml);

				// Blank content returns 0 and marks setup done without reaching the final check.
				if (strXml == null || strXml.trim().length() <= 0) {
					c.b(true);
					initialized = true;
					return 0;
				} else {
					c.b(false);

					XmlPullParserFactory factory;
					XmlPullParser parser;
					try {
						factory = XmlPullParserFactory.newInstance();
						parser = factory.newPullParser();
						ByteArrayInputStream is;
						byte[] bs = encryptXml.getBytes();
						is = new ByteArrayInputStream(bs);
						parser.setInput(is, "utf-8");
						int eventType = parser.getEventType();
						// Adds 1 for ProgramId, 2 for channel and nothing for Channelcode; one of
						// each sums to 3, while ProgramId alone gives 1 and two channel tags give
						// 4, both returning 1200.
						int itemCount = 0;
						// Only start tags are inspected; nextText reads each tag's text before the
						// loop advances.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								String name = parser.getName();
								if ("ProgramId".equals(name)) {
									String aProgramId = parser.nextText();
									d.c(TAG, "aProgramId = " + aProgramId);
									// ProgramId and Channelcode values pass through
									// IdentifyApp.decryptPapaya before being handed on, while
									// channel is handed on as read.
									c.f(IdentifyApp
											.decryptPapaya(aProgramId));
									d.c(TAG,
											"aProgramId = "
													+ IdentifyApp
															.decryptPapaya(aProgramId));
									itemCount += 1;
								} else if ("channel".equals(name)) {
									String achannel = parser.nextText();
									d.c(TAG, "achannel = " + achannel);
									c.e(achannel);
									itemCount += 2;
								} else if ("Channelcode".equals(name)) {
									String aChannelcode = parser.nextText();
									d.c(TAG, "aChannelcode = " + aChannelcode);
									c.g(IdentifyApp
											.decryptPapaya(aChannelcode));
									d.c(TAG,
											"aProgramId = "
													+ IdentifyApp
															.decryptPapaya(aChannelcode));
								}
								break;
							default:
								break;
							}
							eventType = parser.next();
						}

						// ProgramId 与 channel 都必须存在
						if (itemCount != 3) {
							return 1200;
						}

					} catch (XmlPullParserException e) {
						d.a(TAG, "failed to read mmiap.xml excepiton. ", e);
						return 1200;
					} catch (IOException e) {
						d.a(TAG, "failed to read mmiap.xml. io excetion ", e);
						return 1200;
					}

				}
			}

			// Reached after a null config or a full parse; c.d() decides between returning 1105
			// and marking setup done.
			if (!c.d()) {
				return 1105;
			} else {
				initialized = true;
			}
		}

		return 0;

	}

	public static void notifyInitFinish(Handler replyHandler,
			Handler taskHandler, b_2 request, int ret) {
		mm.sms.purchasesdk.c.a_2.c();
		mm.sms.purchasesdk.c.a_2.d();

		// Values other than 0 and 2 report nothing.
		switch (c.F) {
		case 0:
			// Passes the caller's ret on when c.d() is true or c.c_4() is false; otherwise 1000 is
			// reported.
			if (c.d() || !c.c_4()) {
				request.onInitFinish(ret);
			} else {// 软短信
				request.onInitFinish(1000);
			}
			break;
		// Both branches post what 2 with arg1 0 whatever ret is; arg1 0 is the value TaskHandler
		// treats as an authentication request.
		case 2:
			if (ret == 1000) {
				Message replyMsg = replyHandler.obtainMessage();
				replyMsg.what = 2;
				replyMsg.obj = request;
				replyMsg.arg1 = 0;

				replyMsg.sendToTarget();
			} else {

				Message replyMsg = replyHandler.obtainMessage();
				replyMsg.what = 2;
				replyMsg.obj = request;
				replyMsg.arg1 = 0;

				replyMsg.sendToTarget();
			}
			break;
		}
	}

	public static int checkConfig(Context mContext) {
		String appid_map = c.o_3();
		String appkey_map = c.p_2();

		// Blank means null or whitespace only; either one blank returns 1101 before anything is
		// stored.
		if (appid_map == null || appid_map.trim().length() == 0) {
			d.d("PurchaseInternal", "appid is null");
			return 1101;
		}
		if (appkey_map == null || appkey_map.trim().length() == 0) {
			d.d("PurchaseInternal", "appkey is null");
			return 1101;
		}

		int tRet;
		c.b(appid_map, appkey_map);

		if (Boolean.valueOf(f.b(mContext))) {
			c.c(true);
		} else {
			c.c(false);
		}
		// Once both values are present the result is always 1000.
		tRet = 1000;

		return tRet;
	}

	public static void finishOrder(Handler replyHandler, Handler taskHandler,
			b_2 request, int ret) {// 输出状态码

		c.f(ret);
		// 1001 and 1214 report Paycode and TradeID extras; 1202 is handed on with the shared auth
		// manager; any other code reports failure, with an empty map when authFailed is set and
		// null otherwise.
		if (1001 == ret || 1214 == ret) {
			HashMap<String, Object> ext = new HashMap<String, Object>();
			ext.put("Paycode", c.q_3());
			ext.put("TradeID", c.x());
			request.a(ret, ext);
		} else if (ret == 1202) {// 直接计费模式
			j.a().a(replyHandler, taskHandler, request,
					TaskThread.getAuthManager());
		} else {
			HashMap<String, Object> ext = null;
			if (TaskThread.isAuthFailed()) {
				ext = new HashMap<String, Object>();
			}
			d.d("PurchaseInternal", " order fail =" + ret);
			request.a(ret, ext); // 返回错误码
		}

		// The same two calls that open notifyInitFinish.
		mm.sms.purchasesdk.c.a_2.c();
		mm.sms.purchasesdk.c.a_2.d();
	}
}

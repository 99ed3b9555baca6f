/*
 * Shows a list of recommended games and a login and sign-in header on a full-screen page. On
 * create it starts a worker thread that POSTs for an XML list, turns each list entry into a
 * RecommendItem and posts the result back to the UI thread through a Runnable. It also reads the
 * login state from the "Login2" preferences to choose which header layout is visible. Sign-in
 * sends a form POST on another thread, and the outcome arrives as a Message on messageHandler.
 * parseSignResponse stores the server's status and response time, and grantDailyReward needs that
 * time to be set before it runs.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelia.ol.queen.view.CenterDialog;
import com.solmelia.ol.queen.view.CompleteListView;
import com.solmelia.ol.queen.view.MyButton;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.solmelia.ol.queen.model.RecommendItem;
import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.adapter.RecommendAdapter;
import com.elrora.SessionTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecommendActivity extends BaseActivity {
	protected RecommendAdapter listAdapter;
	private MyApp app;// 视频的状态等全局的VideoView
	private VideoSurfaceView videoView;
	CompleteListView listView;
	Bitmap avatar;
	/**
	 * Holds the "status" integer from the last sign-in response parsed by parseSignResponse.
	 */
	int status;
	private String responseTime;// 服务器返回的响应时间
	Dialog dialog;
	private LinearLayout loggedOutLayout;
	private LinearLayout loggedInLayout;
	private MyButton loginButton;
	private String nickname;
	private Context context;
	/**
	 * The title and message shown by showRewardDialog; grantDailyReward sets dialogMessage.
	 */
	String dialogTitle;
	int screenWidth;
	/**
	 * Mode used when writing "Login2" and "timefile2"; loadLoginState passes Context.MODE_PRIVATE
	 * directly, which is the same value.
	 */
	private int loginMode = Context.MODE_PRIVATE;
	private String pendingState = "0";
	/**
	 * Login state read from preferences: "0" logged out, "1" logged in, "2" no record yet.
	 */
	String loginState;
	String userId;// 用户ID
	String headUrl;// 用户头像
	boolean notLoggedIn = true;
	UMSocialService socialService;
	ImageView signinImage; // 签到图标
	String dialogMessage = "";
	private Handler messageHandler; // 接收POST的返回信息

	ImageView avatarImage;// 用户头像
	ProgressDialog progressDialog; // 注销的Dialog

	/**
	 * The social service and messageHandler are built at construction, so they exist before
	 * onCreate and before any PostTask sends to messageHandler.
	 */
	public RecommendActivity() {
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login",
				RequestType.SOCIAL);
		messageHandler = new RecommendHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 定义全屏参数
		setContentView(R.layout.recommend_activity);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		app = (MyApp) getApplicationContext();
		videoView = app.getVideoView();
		listView = (CompleteListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new ItemClickListener(this));
		// The list load starts here, and its result Runnable later fills the list on the UI thread
		// while initViews sets up the header.
		new XmlListLoader().start();
		// context is assigned here, so PostTask and showToast, which read it, work only after
		// onCreate.
		context = RecommendActivity.this;
		initViews();
	}

	private void initViews() {
		loggedOutLayout = (LinearLayout) findViewById(R.id.denglubuju);// 未登录布局
		loggedInLayout = (LinearLayout) findViewById(R.id.yidenglubuju);// 登录后布局
		loginButton = (MyButton) findViewById(R.id.denglu);
		avatarImage = (ImageView) findViewById(R.id.touxiang2); // 用户图片
		signinImage = (ImageView) findViewById(R.id.Signin);
		TextView nickName = (TextView) findViewById(R.id.nick_name);

		// Must run before the branches below, which read loginState, nickname and headUrl.
		loadLoginState();
		if (loginState.equals("2")) { // 尚无登录记录
			loggedInLayout.setVisibility(View.INVISIBLE);
			// A missing record is saved as "0", so the next launch takes the logged-out branch.
			resetLoginState();
		} else if (loginState.equals("0")) { // 未登录
			loggedInLayout.setVisibility(View.INVISIBLE);
		} else if (loginState.equals("1")) { // 已登录状态
			loggedOutLayout.setVisibility(View.INVISIBLE);
			nickName.setText(nickname);
			loginButton.setBackgroundResource(R.drawable.zhuxiao);
			// "-1" is the default from loadLoginState when no avatar address was saved, so nothing
			// is loaded in that case.
			if (!headUrl.equals("-1")) {
				fetchUserInfo();
			}
		}

		avatarImage.setOnClickListener(new PersonalCenterListener(this));
		loginButton.setOnClickListener(new RecommendLoginListener(this));
		signinImage.setOnClickListener(new SignInClickListener(this));
	}

	private void fetchUserInfo() {
		new RecommendImageLoader(this).start(); // 在后台线程中加载用户信息
	}

	/**
	 * The Handler field is created when this thread object is constructed on the UI thread, so
	 * posting postResult runs it there. games is written before the post, so the Runnable sees the
	 * finished list.
	 */
	class XmlListLoader extends Thread {
		final RecommendActivity activity = RecommendActivity.this;

		Handler handler = new Handler();
		List<RecommendItem> games;

		Runnable postResult = new RecommendAdapterRunnable(this);

		@Override
		public void run() {
			games = fetchGameList();
			handler.post(postResult);
		}

		private List<RecommendItem> fetchGameList() {
			URL url = null;
			List<RecommendItem> gamesInList = new ArrayList<RecommendItem>();
			try {
				// The address passes through QueenUtils.serverUrl first. If it is malformed, url
				// stays null and the method returns an empty list.
				url = new URL(QueenUtils.serverUrl("http://203.0.113.10/gamedata/src/xml/list_0006.xml"));
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}
			if (url != null) {
				try {
					URLConnection urlConnection = url.openConnection();
					HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
					// The request is a POST with no body written. The response is read as a
					// GB2312-encoded XML stream.
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setDoInput(true);
					httpUrlConnection.setRequestMethod("POST");
					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
					httpUrlConnection.connect();

					XmlPullParserFactory pullParserFactory;
					RecommendItem recommendItem = null;
					pullParserFactory = XmlPullParserFactory.newInstance();
					XmlPullParser parser = pullParserFactory.newPullParser();
					parser.setInput(httpUrlConnection.getInputStream(),"GB2312");

					// Each <list> start tag creates a fresh item. Its key, name, image and url
					// children fill it through nextText, and the item is added at </list>. Tags
					// seen before the first <list> are ignored because recommendItem is still
					// null. For example, two entries with keys "queen" and "abc" give a one-item
					// list.
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							if ("list".equals(parser.getName())) {
								recommendItem = new RecommendItem();
							} else if ("key".equals(parser.getName())) {
								if (recommendItem != null) {
									String code = parser.nextText();
									recommendItem.setCode(code);
									System.out.println(code);
								}
							} else if ("name".equals(parser.getName())) {
								if (recommendItem != null) {
									recommendItem.setTitle(parser.nextText());
								}
							} else if ("image".equals(parser.getName())) {
								if (recommendItem != null) {
									recommendItem.setImageUrl(parser.nextText());
								}
							} else if ("url".equals(parser.getName())) {
								if (recommendItem != null) {
									recommendItem.setUrl(parser.nextText());
								}
							}
							break;

						case XmlPullParser.END_TAG:
							if ("list".equals(parser.getName())) {
								if (recommendItem != null
										&& !recommendItem.getCode().equals(
												"queen")) {
									gamesInList.add(recommendItem);
								}
							}
							break;
						default:
							break;
						}
						eventType = parser.next();
					}
					// Reached only when parsing finishes; on an IO or parse error the items
					// collected so far are still returned.
					httpUrlConnection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			}
			return gamesInList;
		}
	}

	/**
	 * Clearing "Login2" drops id, nickname and heading, so loadLoginState falls back to its
	 * defaults; only "state" = "0" is written back. progressDialog must already be set, because it
	 * is dismissed at the end.
	 */
	final void logout() {
		loginState = "0";
		loginButton.setBackgroundResource(R.drawable.lijidenglu);
		SharedPreferences sharedPreferences = getSharedPreferences("Login2", loginMode);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		editor.putString("state", "0");
		editor.commit();
		loggedOutLayout.setVisibility(View.VISIBLE);
		loggedInLayout.setVisibility(View.INVISIBLE);
		progressDialog.dismiss();
	}

	/**
	 * Reports whether the given platform already has a stored OAuth token.
	 */
	boolean isAuthenticated(SHARE_MEDIA platform) {
		return OauthHelper.isAuthenticated(this, platform);
	}

	public void removeOauth(SHARE_MEDIA platform) {
		// The outcome of removing the token is delivered to SocializeLogoutListener.
		socialService.deleteOauth(this, platform,
				new SocializeLogoutListener(this));
	}

	public void showConfirmDialog() {
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		// Replaces whatever dialog the field held before; showRewardDialog shares the same field.
		dialog = new CenterDialog(RecommendActivity.this, view,
				R.style.mydialog);
		dialog.show();

		Button postButton = (Button) view.findViewById(R.id.dialog_postbtn);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_negabtn);
		TextView confirmMessage = (TextView) view.findViewById(R.id.dialog_prompt);
		confirmMessage.setText(R.string.is_backdenglu);
		postButton.setOnClickListener(new LogoutClickListener(this));
		cancelButton.setOnClickListener(new RecommendCloseListener(this));
	}

	public void loadLoginState() { // 读状态文件
		SharedPreferences preferences = getSharedPreferences("Login2", Context.MODE_PRIVATE);
		// Defaults when nothing is saved: state "2", empty id, the text "null" as nickname, and
		// "-1" as heading.
		this.loginState = preferences.getString("state", "2"); // 登录状态
		this.userId = preferences.getString("id", ""); // 用户ID
		this.nickname = preferences.getString("nickname", "null"); // 用户昵称
		this.headUrl = preferences.getString("heading", "-1");
	}

	public void resetLoginState() {
		SharedPreferences sharedPreferences = getSharedPreferences("Login2",
				loginMode);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("state", "0");
		editor.commit();
	}

	/**
	 * Sends the saved user id with sign=1 on a new thread. userId is "" when loadLoginState found
	 * none. The reply reaches messageHandler as a Message.
	 */
	final void signUp() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(userId));
		params.put("sign", "1");
		new Thread(new PostTask("http://www.signup-host.example/app/users/signup", params)).start();
	}

	/**
	 * If the JSON is invalid, both fields keep their previous values. If "status" parses but
	 * "response_time" is missing, status is updated and responseTime stays as it was.
	 */
	void parseSignResponse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			status = obj.getInt("status"); // 状态
			responseTime = obj.getString("response_time"); // 响应时间
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// 根据资源ID判断是哪个按钮被点击
		switch (v.getId()) {
		// The back button is the only view id handled; clicks from any other view do nothing.
		case R.id.backButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows dialogTitle and dialogMessage as they currently stand, so grantDailyReward should run
	 * first to set the message.
	 */
	public void showRewardDialog() {
		View view = getLayoutInflater().inflate(R.layout.layout_dialog2, null);
		dialog = new CenterDialog(RecommendActivity.this, view, R.style.mydialog);
		dialog.show();
		Button replyButton = (Button) view.findViewById(R.id.dialog_postbtn2);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		title.setText(dialogTitle);
		message.setText(dialogMessage);
		replyButton.setOnClickListener(new RecommendDismissListener(this));
	}

	/**
	 * Grants 40 to the wallet when no sign-in time is saved, or when the saved time falls on a
	 * different day from responseTime; the new responseTime is then saved. Otherwise only the
	 * "already rewarded" message is set. The gold is saved before the time, so both persist on the
	 * reward path.
	 */
	final void grantDailyReward() {
		final String TIME_KEY = "time";
		SharedPreferences timeFile = getSharedPreferences("timefile2", loginMode);
		String historyTime = timeFile.getString(TIME_KEY, ""); // 读取历史时间
		if ("".equals(historyTime) || historyTime == null) {
			GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth() + 40);
			GoldStore.saveGold(getApplicationContext());
			dialogMessage = "亲,今天第一次签到,送40金币!";
			SharedPreferences timeFile2 = getSharedPreferences("timefile2",
					loginMode);
			SharedPreferences.Editor time = timeFile2.edit();
			time.putString(TIME_KEY, responseTime);
			time.commit();
		} else {
			if (isDifferentDay(responseTime, historyTime)) {
				GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth() + 40);
				GoldStore.saveGold(getApplicationContext());
				dialogMessage = "亲,今天第一次签到,送40金币!";
				SharedPreferences.Editor time = timeFile.edit();
				time.putString(TIME_KEY, responseTime);
				time.commit();
			} else {
				dialogMessage = "亲,今天已经送过金币了!";
			}
		}
	}

	/**
	 * Two times count as the same day when their first ten characters match, whatever follows.
	 * Both strings need at least ten characters, because substring throws on shorter input.
	 */
	private boolean isDifferentDay(String response, String history) {
		if ((history.substring(0, 10)).equals(response.substring(0, 10))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sends a form-encoded POST and reports the result to messageHandler.
	 */
	class PostTask implements Runnable {

		private String url;
		private Map<String, String> params;

		public PostTask(String url, Map<String, String> params) {
			this.url = url;
			this.params = params;
		}

		@Override
		public void run() {
			HttpPost httpRequest = new HttpPost(QueenUtils.serverUrl(url));
			List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
			// With null params, an empty form is sent.
			if (this.params != null) {
				Set<String> keys = this.params.keySet();
				for (String key : keys) {
					httpParams.add(new BasicNameValuePair(key, this.params.get(key)));
				}
			}
			// Each handled outcome sends exactly one message. HTTP 200 sends what = 100 with the
			// body as obj; any other status, or a caught exception, sends what = 4 with a
			// localized error string.
			Message msg = messageHandler.obtainMessage();
			HttpEntity httpEntity = null;
			String response = null;
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(httpParams, "utf8"));
				HttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse;
				httpResponse = client.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					httpEntity = httpResponse.getEntity();
					response = EntityUtils.toString(httpEntity);
					msg.what = 100;
					msg.obj = response;
					messageHandler.sendMessage(msg);
				} else {
					msg.what = 4;
					msg.obj = context.getResources().getString(R.string.io_exception);
					messageHandler.sendMessage(msg);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				msg.what = 4;
				msg.obj = context.getResources().getString(R.string.client_protocol_exception);
				messageHandler.sendMessage(msg);// 发送通知到Handler
			} catch (IllegalStateException e) {
				e.printStackTrace();
				msg.what = 4;
				msg.obj = context.getResources().getString(R.string.illegal_state_exception);
				messageHandler.sendMessage(msg);// 发送通知到Handler
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				msg.what = 4;
				msg.obj = context.getResources().getString(R.string.file_not_found_exception);
				messageHandler.sendMessage(msg);// 发送通知到Handler

			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 4;
				msg.obj = context.getResources().getString(R.string.io_exception);
				messageHandler.sendMessage(msg);// 发送通知到Handler
			}
		}
	}

	/**
	 * Uses context, so it is valid only after onCreate has run.
	 */
	void showToast(String prompt) {
		Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
	}
}

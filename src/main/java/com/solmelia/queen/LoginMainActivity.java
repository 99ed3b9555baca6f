/*
 * Runs the login screen: a two-tab TabHost for account login and registration, plus four icons
 * that start third-party OAuth through the Umeng social service. Account login, registration and
 * third-party login each put form fields in params and run a LoginRequestTask on a new thread.
 * That task POSTs the fields and posts the outcome to handler, as message 2 for the response body
 * or message 3 for an error text. startOauth and fetchPlatformInfo pass their results to listener
 * objects, and parseThreePartyInfo turns platform info into the server request. parseLoginResult,
 * saveLoginState and checkSecretCode read and store the user fields these steps fill in.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.elrora.SessionTracker;
import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.util.UrlChecker;
import com.solmelia.ol.queen.view.MyButton;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMainActivity extends Activity {
	private MyApp app;
	/**
	 * Last "status" read by parseLoginResult; it keeps its old value when parsing fails before
	 * that key is read.
	 */
	int status;
	/**
	 * Which social icon is shown as pending: 1 qq, 2 renren, 3 weibo, 4 xinlang; resetIcon uses
	 * this code to restore the default image.
	 */
	int pendingIconType=0;//0为未选中
	private String userId;
	private VideoSurfaceView videoView;
	private MyButton backButton,loginButton,registerButton;
	private EditText loginUsername,loginPassword,registerUsername;
	EditText registerPassword,registerPassword2;
	ProgressDialog progressDialog;
	ImageView qqIcon,renrenIcon,weiboIcon,xinlangIcon;
	public String prefsName="Login2";
	private int prefsMode=Activity.MODE_PRIVATE;
	TextView brandLabel;
	private Context context;
	private String nickname;
	private String headingUrl;
	private String threePartyType;
	private String threePartyId;
	TabHost tabHost=null;
	TabWidget tabWidget=null;
	/**
	 * Rebuilt by each request method; a running LoginRequestTask keeps its own reference, so
	 * replacing this field does not change a request already sent.
	 */
	private Map<String, String> params;
	/**
	 * Static, so the three-second click window in allowClick is shared by every instance of this
	 * activity.
	 */
	private static long lastClickTime = 0;
	private Handler handler=new LoginHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_main);
		app=(MyApp)getApplicationContext();
		videoView=app.getVideoView();
		context=this;
		tabHost=(TabHost) findViewById(R.id.tabhost);
		tabWidget=(TabWidget) findViewById(android.R.id.tabs);
		// setup() must run before initTabs adds tabs, because this TabHost is not hosted by a
		// TabActivity.
		tabHost.setup();
		initTabs();
		telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		initViews();
	}
	public void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
		// Leaving the screen puts any highlighted social icon back to its normal image.
		resetIcon();
	}
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is consumed: it opens RecommendActivity and finishes this one, so the default back
		// handling never runs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(LoginMainActivity.this,RecommendActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initTabs() {
		brandLabel=(TextView) findViewById(R.id.image_ruantang);
		View tabLogin=LayoutInflater.from(this).inflate(R.layout.tabmini, null);
		TextView loginLabel=(TextView) tabLogin.findViewById(R.id.tab_label);
		loginLabel.setText(" ");		
		View tabRegister=LayoutInflater.from(this).inflate(R.layout.tabmini, null);
		TextView registerLabel=(TextView) tabRegister.findViewById(R.id.tab_label);
		registerLabel.setText(" ");
		// Both indicators use blank labels; the tag strings and content ids select the login panel
		// and the registration panel.
		tabHost.addTab(tabHost.newTabSpec("login_tab1").setIndicator(tabLogin).setContent(R.id.login_tab1));
		tabHost.addTab(tabHost.newTabSpec("register_tab2").setIndicator(tabRegister).setContent(R.id.register_tab2));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		tabHost.setCurrentTab(0);	
	}
	private void initViews() {
		qqIcon=(ImageView) findViewById(R.id.image_qq);
		renrenIcon=(ImageView) findViewById(R.id.image_renren);
		weiboIcon=(ImageView) findViewById(R.id.image_weibo);
		xinlangIcon=(ImageView) findViewById(R.id.image_xinlang);
		backButton=(MyButton)findViewById(R.id.image_fanhui);
		
		loginUsername=(EditText) findViewById(R.id.username_login);
		loginPassword=(EditText) findViewById(R.id.password_login);
		loginButton=(MyButton) findViewById(R.id.login_submit);
		
		registerButton=(MyButton) findViewById(R.id.register_submit);
		registerUsername=(EditText) findViewById(R.id.username_register);
		registerPassword=(EditText) findViewById(R.id.password_register);
		registerPassword2=(EditText) findViewById(R.id.password2_register);
		
		bindClickListeners();//绑定点击事件
	}
	final void validateAndLogin(){
		String username=this.loginUsername.getText().toString();
		String password=this.loginPassword.getText().toString();
		// getText().toString() does not return null, so in practice only the empty checks matter;
		// a failed check shows a toast and sends nothing.
		if(username==null||username.equals("")||password==null||password.equals("")){
			Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			startLogin();
		}
	}
	final void resetIcon(){
		// Values other than 1 to 4, including 0, match no case and change nothing.
		switch(pendingIconType){
		case 1:
			qqIcon.setImageResource(R.drawable.qq);
			pendingIconType=0;
			break;
		case 2:
			renrenIcon.setImageResource(R.drawable.renren);
			pendingIconType=0;
			break;
		case 3:
			weiboIcon.setImageResource(R.drawable.weibo);
			pendingIconType=0;
			break;
		case 4:
			xinlangIcon.setImageResource(R.drawable.xinlang);
			pendingIconType=0;
			break;
		}
	}
	private TelephonyManager telephonyManager;
	/**
	* 控制页面元素点击事件监听
	*/
	private void bindClickListeners(){
		qqIcon.setOnClickListener(new QZoneClickListener(this));
		renrenIcon.setOnClickListener(new RenrenClickListener(this));
		weiboIcon.setOnClickListener(new TencentClickListener(this));
		xinlangIcon.setOnClickListener(new LoginSinaClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		backButton.setOnClickListener(new LoginToRecommendListener(this));
		registerButton.setOnClickListener(new LoginRegisterClickListener(this));
	}
	private void startLogin() {
		// The dialog is cancelable and stays up until the handler side dismisses it.
		progressDialog=ProgressDialog.show(this, "登录", "登录中...", false, true);
		params=null;
		params=new HashMap<String,String>();
		params.put("username",this.loginUsername.getText().toString().trim());
		params.put("password", this.loginPassword.getText().toString().trim());
		params.put("device_id", telephonyManager.getDeviceId());
		// Request code 10 marks a login-type response; three-party login uses the same code.
		new Thread(new LoginRequestTask("http://www.appserver.example/app/test/mobile_login_change",params,10)).start();
	}
	class LoginRequestTask implements Runnable{
		private Map<String, String> params;
		private String url;
		public LoginRequestTask(String url,Map<String, String> params, int requestCode){
			this.url=url;
			this.params=params;
			// Writes the outer activity's requestCode when the task is built, before its thread
			// starts, so the most recently built task decides the value.
			LoginMainActivity.this.requestCode=requestCode;
		}
		@Override
		public void run() {
			// One Message is taken up front, and exactly one send happens on each path of the try.
			Message m=handler.obtainMessage();
			HttpPost request=new HttpPost(QueenUtils.serverUrl(url));
			List<NameValuePair> pairs=new ArrayList<NameValuePair>();
			if(params!=null){
				Set<String> keys=params.keySet();
				for(String key:keys){
					pairs.add(new BasicNameValuePair(key,params.get(key)));
				}
			}
			try {  
				// The form is sent with a UTF-8 charset so the Chinese nicknames and usernames
				// survive encoding.
				request.setEntity(new UrlEncodedFormEntity(pairs,"utf8"));
				HttpResponse response=new DefaultHttpClient().execute(request);
				// Any status other than 200 is reported with the same io_exception text as an
				// unexpected exception.
				if(response.getStatusLine().getStatusCode()==200){
					String msg=EntityUtils.toString(response.getEntity());
					m.what=2;
					m.obj=msg;
					handler.sendMessage(m);
				}else{
					m.what=3;
					m.obj=context.getResources().getString(R.string.io_exception);
					handler.sendMessage(m);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				m.what=3;
				m.obj=context.getResources().getString(R.string.client_protocol_exception);
				handler.sendMessage(m);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				m.what=3;
				m.obj=context.getResources().getString(R.string.illegal_state_exception);
				handler.sendMessage(m);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				m.what=3;
				m.obj=context.getResources().getString(R.string.file_not_found_exception);
				handler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				m.what=3;
				m.obj=context.getResources().getString(R.string.io_exception);
				handler.sendMessage(m);
			}
		}
	}
	int requestCode=0;
	void parseLoginResult(String res) {
		JSONObject obj;
		JSONArray userinfo;
		try {
			obj=new JSONObject(res);
			status=obj.getInt("status");
			// Only status 1 reads the user data, taken from the first userinfo entry; on other
			// statuses nickname, headingUrl and userId keep their previous values.
			if(status==1){
				userinfo=obj.getJSONArray("userinfo");
				nickname=userinfo.getJSONObject(0).getString("nickname");
				// An absolute http URL for "heading" is kept as-is; a relative path is joined to
				// the server base and then passed through QueenUtils.serverUrl.
				if(UrlChecker.isHttpUrl(userinfo.getJSONObject(0).getString("heading"))){
					headingUrl=userinfo.getJSONObject(0).getString("heading");
				}else{
					headingUrl=QueenUtils.serverUrl("http://www.appserver.example"+userinfo.getJSONObject(0).getString("heading"));
				}
				userId=userinfo.getJSONObject(0).getString("id");//记录userId
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	void showMessage(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	//3秒内的重复点击返回false
	public static boolean allowClick() {
		long millisecond = 3000;
		long time = System.currentTimeMillis();
		long t = time - lastClickTime;
		if (0 < t && t < millisecond) {
			return false;
		} else {
		lastClickTime = time;
		return true;
		}
	}
	@SuppressLint("NewApi")
	public void onClick(View v){
		// Clicks are ignored while the shared video view reports that it is being watched.
		if(!videoView.watching){
			switch(v.getId()){
			case R.id.register_submit:
				submitRegister();
				break;
			case R.id.image_fanhui:
				Toast.makeText(this, "点击了", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		}
	}
	final void submitRegister(){//注册
		if(TextUtils.isEmpty(registerUsername.getText().toString())){
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		}else{
			String password=registerPassword.getText().toString();
			// length() on the EditText counts the raw characters, so trimming later can still send
			// a shorter password.
			if(registerPassword.length()<6){
				Toast.makeText(this, "密码长度不能少于6个字符", Toast.LENGTH_SHORT).show();
			}else if(!password.equals(registerPassword2.getText().toString())){
				Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				params=null;
				params=new HashMap<String,String>();
				params.put("username", registerUsername.getText().toString().trim());
				params.put("password", registerPassword.getText().toString().trim());
				params.put("divice_id", telephonyManager.getDeviceId());
				progressDialog=ProgressDialog.show(this, "注册", "注册中...", false, true);
				// Request code 11 marks a registration response; it reuses the same POST task as
				// login.
				new Thread(new LoginRequestTask("http://www.appserver.example/app/test/reg",params,11)).start();
			}
		}
	}
	final void bindFocusListeners(){
		registerPassword.setOnFocusChangeListener(new PasswordFocusListener(this));
		registerPassword2.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
	}
	UMSocialService socialService=UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);//初始化第三方登录
	public void startOauth(SHARE_MEDIA type){
		// Both SSO handlers are registered before each verification so onActivityResult can find
		// the matching one by request code.
		socialService.getConfig().setSsoHandler(new QZoneSsoHandler(this));
		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		socialService.doOauthVerify(this, type,new AuthListener(this));
	}
	public void fetchPlatformInfo(SHARE_MEDIA type){
		// The dialog opens here because startThreePartyLogin does not show one of its own.
		progressDialog=ProgressDialog.show(this, "登录", "登录中...", false, true);
		socialService.getPlatformInfo(this, type,new ShareDataListener(this,type));
	}
	//按平台返回信息中的字段截取第三方id、昵称和头像地址
	public void parseThreePartyInfo(SHARE_MEDIA type,String info){
		// A platform not listed here leaves threePartyType as it was from an earlier call.
		if(type.equals(SHARE_MEDIA.QZONE)){
			threePartyType="qq";
		}else if(type.equals(SHARE_MEDIA.SINA)){
			threePartyType="sina";
		}else if(type.equals(SHARE_MEDIA.TENCENT)){
			threePartyType="txweibo";
		}else if(type.equals(SHARE_MEDIA.RENREN)){
			threePartyType="renren";
		}
		// QueenUtils.platformValue pulls the fields out of the platform info string by the keys
		// "uid", "name" and "url".
		threePartyId=QueenUtils.platformValue(info,"uid");
		nickname=QueenUtils.platformValue(info,"name");
		headingUrl=QueenUtils.platformValue(info,"url");
		startThreePartyLogin();
	}
	private void startThreePartyLogin() {//三方登录
		params=null;
		params=new HashMap<String, String>();
		params.put("three", threePartyType);//用来判断平台
		params.put("three_id", threePartyId);
		params.put("nickname", nickname);
		params.put("heading", headingUrl);
		params.put("device_id", telephonyManager.getDeviceId());
		// Uses request code 10 like account login, so the response goes through the same login
		// handling.
		new Thread(new LoginRequestTask("http://www.appserver.example/app/test/three_login",params,10)).start();
	}
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO flow returns through this activity's result, and only a handler registered for
		// this requestCode gets the callback.
		UMSsoHandler ssoHandler=socialService.getConfig().getSsoHandler(requestCode);
		if(ssoHandler!=null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	public void saveLoginState(){//保存登录状态
		// Writes to the private "Login2" preferences; state "1" marks the user as logged in, and
		// commit() writes synchronously.
		SharedPreferences.Editor editor=getSharedPreferences(prefsName, prefsMode).edit();
		editor.putString("state", "1");
		editor.putString("nickname", nickname);
		editor.putString("id", userId);
		editor.putString("heading", headingUrl);
		editor.commit();
		}
	//特定账号首次登录且金币为0时赠送200金币
	final void checkSecretCode(){
		String secretTmp=loginUsername.getText().toString();
		// Grants only when the wallet's width value is exactly 0 and both the typed username and
		// the server-given userId match fixed values, so a second login adds nothing more.
		if(GoldStore.getWallet().getWidth()==0&&"studioadmin".equals(secretTmp)&&"22184".equals(userId)){
			GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth()+200);
			// The new balance is persisted at once through the application context.
			GoldStore.saveGold(context.getApplicationContext());
		}
	}
	
}

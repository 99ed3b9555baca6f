/*
 * Shows the signed-in user's profile and lets them bind or unbind QQ, Renren, Tencent Weibo and
 * Sina accounts. On creation it reads the saved user id from the "Login2" preferences and posts it
 * to the server on a background thread. HttpPostTask sends each request as a UTF-8 form and hands
 * the response body to UserInfoHandler; the activity's requestCode (300 for info, 100 for bind,
 * 200 for unbind) marks which request it was. The four per-platform id fields are the shared
 * state: parseUserInfo fills them, handlePlatformClick reads them to choose between unbinding,
 * OAuth and a profile fetch, and parsePlatformInfo fills one of them and posts the binding.
 */
package com.solmelia.queen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.util.UrlChecker;
import com.solmelia.ol.queen.view.MyButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.elrora.SessionTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User_Information extends Activity{
	/**
	 * The "status" value of the last parsed user-info reply; only 1 causes the profile fields to
	 * be read.
	 */
	int status;
	Bitmap headBitmap;
	/**
	 * Absolute avatar URL, taken from the server profile or from the platform info's "url" value.
	 */
	String headUrl;
	/**
	 * A platform counts as bound when its id is non-null, non-empty and not the text "null".
	 */
	private String nickname, sinaId,  
	qqId ,  renrenId , txweiboId;
	private String userId ;
	private TelephonyManager telephony;
    TextView tipView;
    TextView bindStatusView;
    /**
     * Id and platform key ("qq", "renren", "txweibo" or "sina") sent with the next bind or unbind
     * request.
     */
    private String threeId;
    private String threePlatform;
    /**
     * These row views hold whichever row getView handled last, because bindThirdPartyViews
     * overwrites them for every row.
     */
    private ImageView platformIcon;
    private TextView platformNameView;
   
    private String prefName = "Login2";
    private String defaultValue = "0";
    /**
     * Index order is shared with platformIcons, platformNames and the handlePlatformClick
     * positions: 0 QQ, 1 Renren, 2 Tencent Weibo, 3 Sina.
     */
    private String[] bindLabels = new String[] { "点击绑定", "点击绑定", "点击绑定","点击绑定"};
    private int[] platformIcons = new int[] { R.drawable.qq, R.drawable.renren,R.drawable.weibo, R.drawable.xinlang};
	private String[] platformNames = new String[] {"QQ", "人人", "腾讯微博", "新浪微博"};
    /**
     * Each HttpPostTask constructor sets this to 300, 100 or 200.
     */
    int requestCode = 0;
    private ListView thirdPartyList = null;
	/**
	 * One service instance handles OAuth, platform info, OAuth deletion and the SSO callbacks in
	 * onActivityResult.
	 */
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login",RequestType.SOCIAL);
	private Handler messageHandler = new UserInfoHandler(this);
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.user_information);
		// Must run before loadUserInfo, which sends the loaded userId.
		loadSavedUserId();
		// The bind and unbind requests read the device id through this manager.
		telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		((MyButton) findViewById(R.id.fanhuiuser)).setOnClickListener(new UserInfoFinishListener(this));
		loadUserInfo();
		
	}
    
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // userId is the empty string when no id was saved.
        params.put("id", userId);
        // The request runs on its own thread so the network call stays off the UI thread; 300
        // marks it as the profile request.
        new Thread(new HttpPostTask("http://www.app-server.example/app/users/show_my_info", params, 300)).start();
	}
    
    /**
     * The nickname comes from the last parse; the avatar is left to a UserAvatarLoader started
     * with this activity and the image view.
     */
    final void showUserInfo() {
        TextView nameTextView = (TextView)findViewById(R.id.nicheng2);
        ImageView avatarImageView = (ImageView)findViewById(R.id.touxiang);
        nameTextView.setText(nickname);
        new UserAvatarLoader(this, avatarImageView).start();
    }
    
    private static long lastClickTime = 0;
    /**
     * Throttles clicks to one per 3000 ms, measured from the last accepted click, because rejected
     * clicks leave lastClickTime unchanged. For example, with a last accepted click at 10000, a
     * click at 11500 (diff 1500) is refused and one at 13500 (diff 3500) is accepted.
     */
    public static boolean isClickAllowed() {
        long curClickTime = System.currentTimeMillis();
        long difTime = curClickTime- lastClickTime;
        // A zero or negative difference, for example after the clock moves back, is accepted and
        // resets the timestamp.
        if (difTime > 0 && difTime < 3000) {
            return false;
        }
        lastClickTime = curClickTime;
        return true;
    }

	
	/**
	 * The adapter reads bindLabels only when rows are drawn, so a label changed later appears only
	 * after the rows are redrawn.
	 */
	final void initThirdPartyList() {
		thirdPartyList = (ListView) this.findViewById(R.id.disanfanglist);
		thirdPartyList.setAdapter(new ThirdPartyAdapter(this));
		thirdPartyList.setOnItemClickListener(new BindItemClickListener(this));
	}
	
	/**
	 * Only switches a label to "取消绑定" (unbind) for each platform that has an id; the other labels
	 * keep their current text.
	 */
	final void updateBindLabels() {
        if (!"".equals(qqId) && qqId != null && !"null".equals(qqId)) {
            bindLabels[0] = "取消绑定";
        }
        
        if (!"".equals(renrenId) && renrenId !=null && !"null".equals(renrenId)) {
            bindLabels[1] = "取消绑定";
        }
        
        if (!"".equals(txweiboId) && txweiboId != null && !"null".equals(txweiboId)) {
            bindLabels[2] = "取消绑定";
        }
        
        if (!"".equals(sinaId) && sinaId != null && !"null".equals(sinaId)) {
            bindLabels[3] = "取消绑定";
        }
    }

	@Override  
	protected void onPause() {  
	    super.onPause();  
	      
	    /**Session Tracker*/  
	    SessionTracker.onPause(this);

	    /**umeng*/
	    MobclickAgent.onPause(this);
	}   
	  
  
	@Override  
	protected void onResume() {  
	    super.onResume();  
	      
	    /**Session Tracker*/  
	    SessionTracker.onResume(this);

	    /**umeng*/
	    MobclickAgent.onResume(this);
	}
	
	/**
	 * position follows the list order (0 QQ, 1 Renren, 2 Tencent Weibo, 3 Sina), and any other
	 * position does nothing. If the platform already has an id, the binding is deleted on the
	 * server whatever the OAuth state. Otherwise an existing SDK authorization goes straight to
	 * fetching platform info, and a missing one starts OAuth first.
	 */
	public void handlePlatformClick(SHARE_MEDIA media, int position) {
	    if (OauthHelper.isAuthenticated(this, media)) {
            switch (position) {
            case 0:
                threePlatform = "qq";
                if (!"".equals(qqId) && qqId != null && !"null".equals(qqId)) {
                    threeId = qqId;
                    deleteThreeBinding();
                } else {
                    fetchPlatformInfo(media);
                }
                break;
            case 1:
                threePlatform = "renren";
                if (!"".equals(renrenId) && renrenId != null && !"null".equals(renrenId)) {
                    threeId = renrenId;
                    deleteThreeBinding();
                } else {
                    fetchPlatformInfo(media);
                }
                break;
            case 2:
                threePlatform = "txweibo";
                if (!"".equals(txweiboId) && txweiboId != null && !"null".equals(txweiboId)) {
                    threeId = txweiboId;
                    deleteThreeBinding();
                } else {
                    fetchPlatformInfo(media);
                }
                break;
            case 3:
                threePlatform = "sina";
                if (!"".equals(sinaId) && sinaId != null && !"null".equals(sinaId)) {
                    threeId = sinaId;
                    deleteThreeBinding();
                } else {
                    fetchPlatformInfo(media);
                }
                break;
            }		        
	    } else {
	        switch (position) {
            case 0:
                threePlatform = "qq";
                if (!"".equals(qqId) && qqId != null && !"null".equals(qqId)) {
                    threeId = qqId;
                    deleteThreeBinding();
                } else {
                    startOauth(media);
                }
                break;
            case 1:
                threePlatform = "renren";
                if (!"".equals(renrenId) && renrenId != null && !"null".equals(renrenId)) {
                    threeId = renrenId;
                    deleteThreeBinding();
                } else {
                    startOauth(media);
                }
                break;
            case 2:
                threePlatform = "txweibo";
                if (!"".equals(txweiboId) && txweiboId != null && !"null".equals(txweiboId)) {
                    threeId = txweiboId;
                    deleteThreeBinding();
                } else {
                    startOauth(media);
                }
                break;
            case 3:
                threePlatform = "sina";
                if (!"".equals(sinaId) && sinaId != null && !"null".equals(sinaId)) {
                    threeId = sinaId;
                    deleteThreeBinding();
                } else {
                    startOauth(media);
                }
                break;
            }               
	    }
    }
	
	public void loadSavedUserId() {
        // Reads the "id" key from the private "Login2" preferences, defaulting to the empty
        // string.
        SharedPreferences sharedPreferences = getSharedPreferences(prefName, MODE_PRIVATE);
        userId = sharedPreferences.getString("id", "");
    }
	
    public void startOauth(final SHARE_MEDIA media) {
        // The QZone and Tencent Weibo SSO handlers are registered before every verification; the
        // outcome goes to a UserAuthListener.
        socialService.getConfig().setSsoHandler(new QZoneSsoHandler(this));
        socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        socialService.doOauthVerify(this, media, new UserAuthListener(this));
    }
	
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
       // SSO authorization returns through the activity result, so it must be forwarded to the SDK
       // handler registered for that request code.
       super.onActivityResult(requestCode, resultCode, data);  
     
       /**使用SSO授权必须添加如下代码 */  
       UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;  
       // There is no handler when no SSO handler matches this request code, and such results are
       // ignored.
       if(ssoHandler != null){  
          ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
       }  
    } 
    
    public void fetchPlatformInfo(SHARE_MEDIA media) {
        // The media is passed along so the listener knows which platform the info belongs to.
        socialService.getPlatformInfo(this, media, new UserDataListener(this, media));
        
    }
    
	class ThirdPartyAdapter extends BaseAdapter {
		
		LayoutInflater inflater = null;
		
		public ThirdPartyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			// One row per entry in platformNames, which is four rows.
			return platformNames.length;
		}

		public Object getItem(int pos) {
			return platformNames[pos];
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row view is reused, and only a missing one is inflated.
			if (view == null) {
				view = inflater.inflate(R.layout.user_information_item, null);
			}
			// Must run before the setters below, which write through the fields it assigns.
			bindThirdPartyViews(view);
			platformNameView.setText(platformNames[pos]);
			platformIcon.setImageResource(platformIcons[pos]);
			bindStatusView.setText(bindLabels[pos]);
			return view;
		}
	}
	
	private void bindThirdPartyViews(View view) {
		platformIcon = (ImageView) view.findViewById(R.id.imgpingtai);
        platformNameView = (TextView) view.findViewById(R.id.textpingtai);
        bindStatusView = (TextView) view.findViewById(R.id.bangding);
	}
	
	/*判断键盘被点击*/
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)   
    {  
		  //监听物理按键----返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			  // Back finishes the activity and returns true, so the default back handling does not
			  // also run.
			  finish();
			  return true;
		}
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Stores the parsed "uid" in the matching platform's id field, then overwrites nickname and
	 * headUrl with the platform's "name" and "url". It copies that id into threeId and posts the
	 * binding with request code 100.
	 */
	public void parsePlatformInfo(SHARE_MEDIA platform, String jsonStr) {
	    if (platform.equals(SHARE_MEDIA.QZONE)) {
            threePlatform = "qq";
            qqId = QueenUtils.platformValue(jsonStr, "uid");
        } else if (platform.equals(SHARE_MEDIA.SINA)) {
            threePlatform = "sina";
            sinaId = QueenUtils.platformValue(jsonStr, "uid");
        } else if (platform.equals(SHARE_MEDIA.TENCENT)) {
            threePlatform = "txweibo";
            txweiboId = QueenUtils.platformValue(jsonStr, "uid");
        } else if (platform.equals(SHARE_MEDIA.RENREN)) {
            threePlatform = "renren";
            renrenId = QueenUtils.platformValue(jsonStr, "uid");
        }
        nickname = QueenUtils.platformValue(jsonStr, "name");
        this.headUrl = QueenUtils.platformValue(jsonStr, "url");

        // When the platform matched none of the four branches, threePlatform keeps its earlier
        // value and threeId copies that platform's id.
        if (threePlatform.equals("qq")) {
            threeId = qqId;
        } else if (threePlatform.equals("sina")) {
            threeId = sinaId;
        } else if (threePlatform.equals("txweibo")) {
            threeId = txweiboId;
        } else if (threePlatform.equals("renren")) {
            threeId = renrenId;
        }
        updateThreeBinding();
	}
	
	/**
	 * Clears the local id for threePlatform and removes the SDK's stored OAuth for it; a null or
	 * empty key, or an unknown one, does nothing.
	 */
	final void unbindPlatform() {
	    if (!"".equals(threePlatform) && threePlatform !=null) {
            if (threePlatform.equals("qq")) {
              qqId = null;
              deleteOauth(SHARE_MEDIA.QZONE);
            } else if (threePlatform.equals("renren")) {
                renrenId = null;
                deleteOauth(SHARE_MEDIA.RENREN);
            } else if (threePlatform.equals("txweibo")) {
                txweiboId = null;
                deleteOauth(SHARE_MEDIA.TENCENT);
            } else if (threePlatform.equals("sina")) {
                sinaId = null;
                deleteOauth(SHARE_MEDIA.SINA);
            }    
        }		        
	}
	
	public void deleteOauth(SHARE_MEDIA platform) {

	    // The result of the deletion goes to a UserDeleteAuthListener.
	    socialService.deleteOauth(this, platform, new UserDeleteAuthListener(this));
    }
	
    /**
     * Sends three_id, id, three and device_id as request 100; device_id is the phone's id from
     * TelephonyManager.
     */
    private void updateThreeBinding() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("three_id", threeId);
		params.put("id", userId);
		params.put("three", threePlatform);
		params.put("device_id", telephony.getDeviceId());
		new Thread(new HttpPostTask("http://www.app-server.example/app/test/three_update", params, 100)).start();
	}
	
	/**
	 * Sends the same four fields as request 200; only the server is asked here, while
	 * unbindPlatform clears the local id and stored OAuth.
	 */
	private void deleteThreeBinding() {
    	Map<String, String> params = new HashMap<String, String>();
		params.put("three_id", threeId);
		params.put("id", userId);
		params.put("three", threePlatform);
		params.put("device_id", telephony.getDeviceId());
		new Thread(new HttpPostTask("http://www.app-server.example/app/test/three_del", params, 200)).start();
    }
	

	void parseUserInfo(String json) {
		try {
			System.out.println("json--------=" + json);
			// JSON parsing starts here; a status other than 1 leaves every profile field
			// unchanged.
			JSONObject result = new JSONObject(json);
			status = result.getInt("status");
			if (status == 1) {
				// Only the first element of "userinfo" is read.
				JSONArray userInfos = result.getJSONArray("userinfo");
				nickname = userInfos.getJSONObject(0).getString("nickname");
				System.out.println("nickname222=" + nickname);
				userId = userInfos.getJSONObject(0).getString("id");
				// A heading that is already an HTTP URL is used as is, and any other heading is
				// joined to the server host and passed through serverUrl.
				if (UrlChecker.isHttpUrl(userInfos.getJSONObject(0).getString("heading"))) {
				    headUrl = userInfos.getJSONObject(0).getString("heading");
				} else {
	                headUrl = QueenUtils.serverUrl("http://www.app-server.example" + userInfos.getJSONObject(0).getString("heading"));
				}
				// getString turns a JSON null into the text "null", which is why the bound checks
				// also reject that string.
				qqId = userInfos.getJSONObject(0).getString("qq");
				renrenId = userInfos.getJSONObject(0).getString("renren");
				sinaId = userInfos.getJSONObject(0).getString("sina");
				txweiboId = userInfos.getJSONObject(0).getString("txweibo");
				
			}
		} catch (JSONException e) {
			// On a JSON error, fields assigned before the failing key keep their new values.
			e.printStackTrace();
		}
	}

	/**
	 * Posts a form to url and sends the response body to messageHandler.
	 */
	class HttpPostTask implements Runnable {
		private Map<String, String> params;
		private String url;

		public HttpPostTask(String url, Map<String, String> params, int requestCode) {
			this.url = url;
			this.params = params;
			// Sets the outer activity's requestCode at construction, before the thread starts.
			User_Information.this.requestCode = requestCode;
		}

		public void run() {
			HttpPost httpPost = new HttpPost(QueenUtils.serverUrl(url));
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// A null params map sends an empty form.
			if (params != null) {
				for (String key : params.keySet()) {
					pairs.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf8"));
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(httpPost);
				String json = EntityUtils.toString(response.getEntity());
				Message msg = messageHandler.obtainMessage();
				// what is always 100; only the activity's requestCode tells the three request
				// kinds apart.
				msg.what = 100;
				msg.obj = json;
				messageHandler.sendMessage(msg);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    

    
}

/*
 * Runs a fruit screen where fruits are unlocked with wallet gold and then played as videos on the
 * app's shared VideoSurfaceView. It also runs a shopping-cart dialog that buys diamonds through
 * one of two payment SDKs, chosen by the SIM operator code. Clicks go through onClick, which
 * ignores input while a video is being watched. From there they reach either onFruitSelected
 * (stored unlock state, confirmation dialog, playback) or the cart actions. Both payment callbacks
 * credit the wallet through GoldStore, save it, and reopen the cart so the new totals show;
 * onCreate must run first, since it builds the SMS listener and initialises that SDK.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.view.CenterDialog;
import com.solmelia.ol.queen.view.MyButton;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;
import com.elrora.SessionTracker;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class FruitActivity extends BaseActivity{
	
	int pendingFruit;
	TextView remainingCoinsView;
	TextView remainingDiamondView;
    VideoSurfaceView videoView;
    private MyButton backButton;
    private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	/**
	 * Unipay channel of the last request, "002" or "003"; UnipayResultListener reads it when the
	 * result arrives to choose how many diamonds to credit.
	 */
	private String payChannel = null;
	private ProgressDialog progressDialog;
	/**
	 * SMS pay code for the next order; onClick sets it just before orderSmsProduct, and
	 * onBillingFinish later compares the returned Paycode against the same two values.
	 */
	private String payCode;
	private IapListener listener;
	public SMSPurchase purchase;
	/**
	 * The cart dialog last opened, or null after hideShoppingCart or the close button; each
	 * showShoppingCart call replaces it with a new one.
	 */
	private Dialog shoppingCartDialog;
	private MyApp app;
	private Handler handler = new FruitPayHandler(this);
    //联通支付回调函数，用来处理各种支付请求结果
	public class UnipayResultListener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String appid, int returncode, String transid) {
            // Code 9 credits diamonds according to the channel saved in onClick: "002" adds 60 and
            // "003" adds 140 to the wallet height, so 10 becomes 70 or 150. The total is saved,
            // and a fresh cart then shows it.
            if (returncode == 9){
            	Toast.makeText(FruitActivity.this, "支付成功", 1000).show();
     			if(payChannel.equals("002")){
     				GoldStore.getWallet().setHeight(GoldStore.getWallet().getHeight()+60);
     				GoldStore.saveGold(getApplicationContext());
     				remainingDiamondView.setText(GoldStore.getWallet().getHeight()+"");
     				showShoppingCart();
     			}else if(payChannel.equals("003")){
     				GoldStore.getWallet().setHeight(GoldStore.getWallet().getHeight()+140);
     				GoldStore.saveGold(getApplicationContext());
     				remainingDiamondView.setText(GoldStore.getWallet().getHeight()+"");
     				showShoppingCart();
     			}
            }
            // Code 15 only shows the success toast and reopens the cart; it credits nothing.
            if (returncode == 15){
            	Toast.makeText(FruitActivity.this, "支付成功", 1000).show();
            	showShoppingCart();
            }
            else if(returncode == 2){
            	Toast.makeText(FruitActivity.this, "支付失败", 1000).show();
            	showShoppingCart();
            }
            else if (returncode == 3){
            	Toast.makeText(FruitActivity.this, "支付取消", 1000).show();
            	showShoppingCart();
            }
        }
    }
		

	private VideoSurfaceView.PlaybackListener videoListener = new FruitVideoCallback(FruitActivity.this);

	/**
	 * 显示购物车界面
	 */
	private void showShoppingCart() {
		// Inflates a new cart on every call and rebinds both count views, so later updates from
		// iap_1Button or the payment callbacks write into the newest dialog. An earlier dialog is
		// not dismissed here; onClick hides it before paying.
		View layout = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		shoppingCartDialog = new Dialog(this, R.style.shopping_cart);
		shoppingCartDialog.setContentView(layout);
		shoppingCartDialog.show();
		remainingCoinsView = (TextView) layout.findViewById(R.id.remaining_coinsTextView);
		remainingDiamondView = (TextView) layout.findViewById(R.id.remaining_diamondTextView);
		remainingCoinsView.setText(GoldStore.getWallet().getWidth()+"");
		remainingDiamondView.setText(GoldStore.getWallet().getHeight()+"");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.fruit_activity);
        
		
		app = (MyApp) getApplicationContext();
        // The video view belongs to MyApp and is shared between screens, so this screen installs
        // its own listener each time it is created.
        videoView = app.getVideoView();
        videoView.playVideo(true, "shui0.mp4", true);
        videoView.setListener(videoListener);
        
        gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		backButton = (MyButton) findViewById(R.id.backButton);
		
		// This local handler shadows the handler field; it is the one handed to IapListener.
		FruitInitHandler handler=new FruitInitHandler(FruitActivity.this);
		listener = new IapListener(FruitActivity.this,handler);
		purchase = SMSPurchase.getInstance();
		// SDK初始化计费代码点，在SMSPurchase.getInstance()之后.	
		try {
			// Failures in setAppInfo or smsInit are only printed, so onCreate still finishes and
			// the purchase field stays set.
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY", 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.smsInit(FruitActivity.this,listener);
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
		
	/**
	 * 隐藏或显示视频以外的控件
	 */
	final void setControlsVisibility(int visibility) {
		gameLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
		backButton.setVisibility(visibility);
	}
	
	/**
	 * 读取水果解锁状态
	 */
	private int readFruitState(int key) {
		// Returns -1 if the key was never saved. saveFruitState stores the id itself as the value,
		// so a result equal to the id means unlocked: fruit 3 reads "fruit3" and gets 3.
		SharedPreferences sp = getSharedPreferences("timefile2", MODE_PRIVATE);
		int isFree = sp.getInt("fruit"+key, -1);
		return isFree;
	}
	
	/**
	 * 保存水果解锁状态
	 */
	private void saveFruitState(int key) {
		SharedPreferences sp = getSharedPreferences("timefile2", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("fruit"+key, key);
		editor.commit();
	}
	
	/**
	 * 用金币解锁指定水果
	 */
	final void unlockFruit(int fruitId) {
		// Unlocking costs 200 from the wallet width. Below that, the cart opens with a
		// not-enough-gold toast; with 250 the video plays and 50 is left.
		if(GoldStore.getWallet().getWidth()<200){
			showShoppingCart();
			QueenUtils.showToast(getApplicationContext(), getResources().getString(R.string.gold_inadequate)).show();
		}else{
			setControlsVisibility(View.INVISIBLE);
			String path = null;
			// Only ids 1 to 3 map to a video file; this is the same choice playFruitVideo makes.
			switch (fruitId) {
			case 1:
				path = "shui1.mp4";
				break;
			case 2:
				path = "shui2.mp4";
				break;
			case 3:
				path = "shui3.mp4";
				break;
			default:
				break;
			}
			videoView.playVideo(false, path, true);
			
			// The charge and the unlock are saved at once, so a later selection of the same id
			// plays without asking again.
			GoldStore.getWallet().setWidth(GoldStore.getWallet().getWidth()-200);
			GoldStore.saveGold(getApplicationContext());
			saveFruitState(fruitId);
		}
	}
	
	@SuppressLint("NewApi")
	public void onClick(View view) {
		// Every click, including back and close, is dropped while a video is being watched.
		if (!videoView.watching) {
			// getSimOperator returns the SIM's operator code; it is read once here and used by
			// both purchase buttons.
			TelephonyManager tm=(TelephonyManager)FruitActivity.this.getSystemService(TELEPHONY_SERVICE);
            String imsi=tm.getSimOperator();

		switch(view.getId()){
		case R.id.backButton:
			finish();
			break;
		case R.id.shouyeButton:
			finish();
			break;
		case R.id.grapesButton:
			onFruitSelected(1);
			break;
		case R.id.strawberryButton:
			onFruitSelected(2);
			break;
		case R.id.durianButton:
			onFruitSelected(3);
			break;
		case R.id.iap_6Button:
			// The cart is dismissed before paying, because each payment callback opens a new one.
			hideShoppingCart();
            
            if (imsi != null) {
                    // Operator codes in the inner else list go to the SMS purchase with the first
                    // pay code. 46003 and 46005 only get a toast, any other non-null code goes to
                    // Unipay channel 002, and a null code does nothing.
                    if (!imsi.equals("46000") && !imsi.equals("46002")&&!imsi.equals("46007")&&!imsi.equals("898600")) {
                            if (imsi.equals("46003")||imsi.equals("46005")) {
                            	Toast.makeText(FruitActivity.this, "您可以使用移动或联通手机卡进行购买哦！", Toast.LENGTH_SHORT).show();
                            }else{//联通
                            	payChannel = "002";
                                Utils.getInstances().pay(FruitActivity.this,
                                payChannel, new FruitActivity.UnipayResultListener());
                            }
                    }else{
                    	payCode = "YOUR_PAYCODE_01";
                		orderSmsProduct(FruitActivity.this,listener);
                    }
            } 
			
			break;
		case R.id.iap_12Button:
			hideShoppingCart();
            
            if (imsi != null) {
                    // Same routing as iap_6Button, but with the second pay code and channel 003,
                    // which credit 140 diamonds instead of 60.
                    if (!imsi.equals("46000") && !imsi.equals("46002")&&!imsi.equals("46007")&&!imsi.equals("898600")) {
                            if (imsi.equals("46003")||imsi.equals("46005")) {
                            	Toast.makeText(FruitActivity.this, "您可以使用移动或联通手机卡进行购买哦！", Toast.LENGTH_SHORT).show();
                            }else{//联通
                            	payChannel = "003";
                                Utils.getInstances().pay(FruitActivity.this,
                                payChannel, new FruitActivity.UnipayResultListener());
                            }
                    }else{
                    	payCode = "YOUR_PAYCODE_02";
                		orderSmsProduct(FruitActivity.this,listener);
                    }
            } 
			
			break;
		case R.id.iap_1Button:
			// exchangeDiamonds returns the toast text. The wallet is saved again and the count
			// views bound by the last showShoppingCart are refreshed.
			QueenUtils.showToast(getApplicationContext(), GoldStore.exchangeDiamonds(getApplicationContext())).show();
			GoldStore.saveGold(getApplicationContext());
			remainingCoinsView.setText(GoldStore.getWallet().getWidth()+"");
			remainingDiamondView.setText(GoldStore.getWallet().getHeight()+"");
			break;
		case R.id.closeButton:
			if (shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
				shoppingCartDialog.dismiss();
				shoppingCartDialog = null;
			}
			break;
		}
	}
	}
	
	/**
	 * 播放指定水果视频
	 */
	private void playFruitVideo(int fruitId) {
		// Plays an already unlocked fruit without charging, hiding the other controls first.
		setControlsVisibility(View.INVISIBLE);
		String path = null;
		switch (fruitId) {
		case 1:
			path = "shui1.mp4";
			break;
		case 2:
			path = "shui2.mp4";
			break;
		case 3:
			path = "shui3.mp4";
			break;
		default:
			break;
		}
		videoView.playVideo(false, path, true);
	}
	
	/**
	 * 选择水果
	 */
	private void onFruitSelected(int fruitId) {
		// An unlocked fruit plays at once. Otherwise a dialog names the fruit, and its confirm
		// button is given to FruitSelectClickListener with the id and the dialog.
		int state = readFruitState(fruitId);
		if(state==fruitId){
			playFruitVideo(fruitId);
		}else{
			String fruit = null;
			switch(fruitId){
			case 1:
				fruit = getResources().getString(R.string.grapes);
				break;
			case 2:
				fruit = getResources().getString(R.string.strawberries);
				break;
			case 3:
				fruit = getResources().getString(R.string.durian);
				break;
			}
			View layout = getLayoutInflater().inflate(R.layout.layout_dialog, null);
			CenterDialog dialog = new CenterDialog(FruitActivity.this, layout, R.style.mydialog);
			dialog.show();
			
			Button backBtn = (Button) layout.findViewById(R.id.dialog_postbtn);
			Button okBtn = (Button) layout.findViewById(R.id.dialog_negabtn);
			TextView textview = (TextView) layout.findViewById(R.id.dialog_prompt);
			textview.setText(getString(R.string.prompt1)+" "+fruit+" "+getString(R.string.prompt2));
			backBtn.setText(R.string.cancel);
			okBtn.setText(R.string.good);
			backBtn.setOnClickListener(new FruitDismissListener(this, dialog));
			okBtn.setOnClickListener(new FruitSelectClickListener(this, fruitId, dialog));
			
			dialog.show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
		// Pausing here and calling startIfPaused in onResume keep the shared video in step with
		// this screen's visibility.
		videoView.pauseIfPlaying();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		videoView.startIfPaused();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is swallowed while a video is being watched; every other key returns false
			// without reaching the superclass.
			if (videoView.watching) {
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 隐藏购物车
	 */
	private void hideShoppingCart() {
		// Clearing the field means repeated calls do nothing and the next showShoppingCart builds
		// a new dialog.
		if (shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
			shoppingCartDialog.dismiss();
			shoppingCartDialog = null;
		}
	}
	
	public void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
	
	public void orderSmsProduct(final Context context, final OnSMSPurchaseListener listener)
    {
        try {
            // Orders whatever payCode holds, so callers set it first; the listener passed on is
            // the field built in onCreate.
            purchase.smsOrder(context, payCode, this.listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//移动支付回调函数，用来处理各种支付请求结果
	public class IapListener implements OnSMSPurchaseListener{
		private FruitActivity activity;
		private final String tag="IAPListener2";
		private FruitInitHandler mhandler;
		public IapListener(Context context,FruitInitHandler handler){
			// The context must be a FruitActivity, or this cast throws.
			this.activity = (FruitActivity) context;
			this.mhandler=handler;
		}

		@Override
		public void onBillingFinish(int resutlCode, HashMap arg1) {
			String result = "订购结果：订购成功";
			mhandler.obtainMessage(10001);
			// 1001 and 1214 count as success. The returned Paycode chooses the credit: 60 diamonds
			// for the first pay code and 140 for the second, added to the wallet height and saved.
			// Any other Paycode credits nothing but still appears in the result text.
			if( resutlCode == 1001 || resutlCode == 1214)
			{
				if( arg1 != null)
				{
					String paycode = (String) arg1.get("Paycode");
					if(paycode == null || paycode.trim().length() == 0){
					} else {
						result += ",Paycode:" + paycode;
						if(paycode.equals("YOUR_PAYCODE_01")){
							GoldStore.getWallet().setHeight(GoldStore.getWallet().getHeight()+60);
							GoldStore.saveGold(activity);
							showShoppingCart();
						}else if(paycode.equals("YOUR_PAYCODE_02")){
							GoldStore.getWallet().setHeight(GoldStore.getWallet().getHeight()+140);
							GoldStore.saveGold(activity);
							showShoppingCart();
						}
					}
					String tradeid = (String) arg1.get("TradeID");
					if(tradeid == null || tradeid.trim().length() == 0){
					} else {
						result += ",tradeid:" + tradeid;
					}
				}
			}
			else
			{
				// On any other code the cart reopens, and the result text carries the SDK's reason
				// for that code.
				showShoppingCart();
				result = "订购结果："+SMSPurchase.getReason(resutlCode);	
			}
			activity.hideProgressDialog();
			// The result summary is only printed to standard output.
			System.out.println(result);
			
		}
			
		@Override
		public void onInitFinish(int code) {
		}
		
	}
}

/*
 * Runs the home screen: a shared VideoSurfaceView plays the menu clips. Two overlays, the game
 * list and the gift list, can be toggled over it, and buttons launch the mini-game, help and
 * recommend activities. Clicks are ignored while the video view reports watching. A menu-button
 * click while an overlay is open only closes that overlay. Diamond purchases go one of two ways by
 * SIM operator code: an SMS purchase through SMSPurchase with PurchaseListener, or the Utils pay
 * call with PayResultListener. The credit paths in both callbacks add to GoldStore's wallet, save
 * it and reopen the shopping cart dialog.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.GoodsFetcher;
import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.view.CenterDialog;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;
import com.elrora.SessionTracker;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MainActivity extends Activity {
	public SMSPurchase smsPurchase;
	VideoSurfaceView videoView;
	private Button gameButton;

	private RelativeLayout mainLayout, giftLayout, gameLayout;
	/**
	 * Receives SMS purchase results; it keeps the activity to reach its dialogs and the init
	 * handler built in onCreate.
	 */
	public class PurchaseListener implements OnSMSPurchaseListener {
		private final String tag = "IAPListener1";
		private MainActivity mainActivity;
		private MainInitHandler initHandler;

		public PurchaseListener(Context context, MainInitHandler handler) {
			// The context must be a MainActivity; any other Context fails this cast with a
			// ClassCastException.
			mainActivity = (MainActivity) context;
			initHandler = handler;
		}

		@Override
		public void onBillingFinish(int resultCode, HashMap info) {

			String result = "订购结果：订购成功";
			initHandler.obtainMessage(10001);

			// Codes 1001 and 1214 are both handled as a completed order; any other code reopens
			// the cart and builds the message from SMSPurchase.getReason.
			if (resultCode == 1001 || resultCode == 1214) {

				if (info != null) {

					String Paycode = (String) info.get("Paycode");
					if (Paycode != null && Paycode.trim().length() != 0) {
						result += ",Paycode:" + Paycode;
						// The paycode sets the amount added to the wallet's height, which the cart
						// shows as diamonds: 60 for the first code, 140 for the second. The wallet
						// is saved before the cart reopens, so the dialog shows the new total. A
						// paycode matching neither leaves the wallet unchanged and the cart
						// closed.
						if (Paycode.equals("YOUR_PAYCODE_01")) {
							GoldStore.getWallet().setHeight(
									GoldStore.getWallet().getHeight() + 60);
							GoldStore.saveGold(mainActivity);
							showShoppingCart();
						} else if (Paycode.equals("YOUR_PAYCODE_02")) {
							GoldStore.getWallet().setHeight(
									GoldStore.getWallet().getHeight() + 140);
							GoldStore.saveGold(mainActivity);
							showShoppingCart();

						}
					}

					String tradeID = (String) info.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0) {
						result += ",tradeid:" + tradeID;
					}
				}

			} else {

				showShoppingCart();
				result = "订购结果：" + SMSPurchase.getReason(resultCode);

			}

			mainActivity.dismissProgress();
			System.out.println(result);

		}

		@Override
		public void onInitFinish(int code) {

		}

	}
	/**
	 * Kept as a field so onResume can hand the same listener back to the shared video view after
	 * another screen replaced it.
	 */
	private VideoSurfaceView.PlaybackListener videoListener = new MainVideoListener(this);
	private Handler mainHandler = new MainPayResultHandler(this);

	private ProgressDialog progressDialog;
	private PurchaseListener purchaseListener;
	/**
	 * paycode and orderCode carry the chosen item from onClick to orderSms and to PayResult, so
	 * each must be set before its purchase starts.
	 */
	private String paycode;
	private String orderCode = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove notification bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		mainLayout = (RelativeLayout) findViewById(R.id.layout);
		gameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
		giftLayout = (RelativeLayout) findViewById(R.id.giftLayout);
		// hideOverlays reads both layouts, so they must be looked up before this call.
		hideOverlays();
        
		app = (MyApp) getApplicationContext();
		videoView = app.getVideoView();
		// Starts the opening clip; a tap on menu_layout later swaps it for the idle clip.
		videoView.playVideo(false, "shouye-kaichang.mp4", true);
		videoView.setListener(videoListener);

		gameButton = (Button)findViewById(R.id.gameButton);
		// Loads the saved balance before any purchase callback can add to it and save it again.
		GoldStore.loadGold(getApplicationContext());

		new GoodsFetcher(app).start();

		MainInitHandler handler = new MainInitHandler(this); 
		purchaseListener = new PurchaseListener(this, handler); 

		smsPurchase = SMSPurchase.getInstance(); 
		// setAppInfo and smsInit sit in separate try blocks, so a failure in the first still lets
		// smsInit be attempted, and neither failure stops the activity from starting.
		try { 
			smsPurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY", 3); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 

		try { 
			smsPurchase.smsInit(this, purchaseListener); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 



	}

	// Hides the game and gift layouts; returns true only if neither was visible
	private boolean hideOverlays() {
		// Both layouts are checked, so one call closes whichever is open; callers treat a true
		// result as permission to carry on with their own action.
		boolean nothingHidden = true;
		if (gameLayout.getVisibility() == View.VISIBLE) {
			gameLayout.setVisibility(View.GONE);
			nothingHidden = false;
		}
		if (giftLayout.getVisibility() == View.VISIBLE) {
			giftLayout.setVisibility(View.GONE);
			nothingHidden = false;
		}
		return nothingHidden;

	}
	
	@SuppressLint("NewApi") public void onClick(View v) {
		// While the video view reports watching, every click is dropped.
		if (!videoView.watching) {
			// Only the purchase branches read this value, and they do nothing when it is null.
			TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
			String numeric = telManager.getSimOperator();
			
			Intent intent = new Intent();
			
			switch (v.getId()) {
			case R.id.menu_layout:
				// With an overlay open, a tap on the background only closes it; otherwise the
				// opening clip, if still running, is replaced by the looping idle clip.
				if (hideOverlays()) {
					if (videoView.isPlayingVideo("shouye-kaichang.mp4")) {
						videoView.playVideo(true, "shouye-kong.mp4", true);
					}
				}
				break;
			case R.id.shoppingCartButton:
				if (hideOverlays())
					showShoppingCart();
				break;
			case R.id.helpButton:
				if (hideOverlays())
					startActivity(new Intent(this, HelpActivity.class));
				break;
			case R.id.recommendButton:
				if (hideOverlays()) {
					startActivity(new Intent(this, RecommendActivity.class));
				}
				break;
			case R.id.gameButton:
				// The game and gift overlays never show together: toggling one always hides the
				// other.
				if (gameLayout.getVisibility() != View.VISIBLE) {
					gameLayout.setVisibility(View.VISIBLE);
				} else {
					gameLayout.setVisibility(View.GONE);
				}
				giftLayout.setVisibility(View.GONE);

				break;
			case R.id.giftButton:
				if (giftLayout.getVisibility() != View.VISIBLE) {
					giftLayout.setVisibility(View.VISIBLE);
				} else {
					giftLayout.setVisibility(View.GONE);
				}
				gameLayout.setVisibility(View.GONE);

				break;
			case R.id.moraButton:
				// Mini-game buttons close any overlay and launch at once, unlike the menu buttons
				// above, which only close an open overlay.
				hideOverlays();
				intent.setClass(this, MoraActivity.class);
				startActivity(intent);
				break;

			case R.id.guessCandyButton:
				hideOverlays();
				intent.setClass(this, GuessCandyActivity.class);
				startActivity(intent);
				break;
			case R.id.diceButton:
				hideOverlays();
				intent.setClass(this, DiceActivity.class);
				startActivity(intent);
				break;

			case R.id.sendFruitButton:
				hideOverlays();
				intent.setClass(this, FruitActivity.class);
				startActivity(intent);
				break;
			case R.id.clothingButton:
				hideOverlays();
				intent.setClass(this, DressUpActivity.class);
				startActivity(intent);
				break;
			case R.id.iap_6Button: {
				// The cart is closed before paying; the purchase callback reopens it with the
				// updated balance.
				dismissDialog();
				if (numeric != null) {
					// Codes in this group buy through SMS, with paycode set for orderSms to read.
					// The next group only gets a toast. Any other non-null code pays through
					// Utils, with orderCode remembered for the callback.
					if (numeric.equals("46000") || numeric.equals("46002")
							|| numeric.equals("46007")
							|| numeric.equals("898600")) {
						// 移动
						paycode = "YOUR_PAYCODE_01";
						orderSms(this, purchaseListener);
					} else if (numeric.equals("46003")
							|| numeric.equals("46005")) {
						Toast.makeText(this, "您可以使用移动或联通手机卡进行购买哦！",
								Toast.LENGTH_SHORT).show();
					} else {
						// 联通
						orderCode = "002";
						Utils.getInstances().pay(this, "002", new PayResultListener());
					}
				}
			}
				break;
			case R.id.iap_12Button: {
				dismissDialog();
				if (numeric != null) {
					if (numeric.equals("46000") || numeric.equals("46002")
							|| numeric.equals("46007")
							|| numeric.equals("898600")) {
						// 移动
						paycode = "YOUR_PAYCODE_02";
						orderSms(this, purchaseListener);
					} else if (numeric.equals("46003")
							|| numeric.equals("46005")) {
						Toast.makeText(this, "您可以使用移动或联通手机卡进行购买哦！",
								Toast.LENGTH_SHORT).show();
					} else {
						// 联通
						orderCode = "003";
						Utils.getInstances().pay(this, "003", new PayResultListener());
					}
				}
			}
				break;
			case R.id.iap_1Button:
			{
				// The string from exchangeDiamonds is shown as a toast. The wallet is then saved
				// and both balance views rewritten; these are the views from the latest
				// showShoppingCart call.
				QueenUtils.showToast(getApplicationContext(),
						GoldStore.exchangeDiamonds(getApplicationContext()))
						.show();
				GoldStore.saveGold(this.getApplicationContext());
				remainingCoinsView.setText(""
						+ GoldStore.getWallet().getWidth());
				remainingDiamondView.setText(""
						+ GoldStore.getWallet().getHeight());
				break;
			}
			case R.id.closeButton:
				if (shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
					shoppingCartDialog.dismiss();
					shoppingCartDialog = null;
				}
				break;

			default:
				break;
			}
		}
	}
	private Dialog shoppingCartDialog;
	TextView remainingCoinsView; // 余额显示
	TextView remainingDiamondView;
	int state;
	/**
	 * Each call inflates and shows a new dialog and replaces the field and both balance views, so
	 * later updates reach the newest dialog; the wallet's width is shown as coins and its height
	 * as diamonds.
	 */
	private void showShoppingCart() {
		View view = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		shoppingCartDialog = new Dialog(this,
				R.style.shopping_cart);
		shoppingCartDialog.setContentView(view);
		shoppingCartDialog.show();
		
		remainingCoinsView = (TextView) view.findViewById(R.id.remaining_coinsTextView);
		remainingDiamondView = (TextView) view.findViewById(R.id.remaining_diamondTextView);
		remainingCoinsView.setText(""+GoldStore.getWallet().getWidth());;
		remainingDiamondView.setText(""+GoldStore.getWallet().getHeight());
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	private MyApp app;
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
		videoView.pauseIfPlaying();
		// mainLayout is hidden while paused and shown again in onResume.
		mainLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		MobclickAgent.onResume(this);
		// A closed game screen leaves its listener on the shared video view; the menu takes it back.
		videoView.setListener(videoListener);
		// Any clip other than the two menu clips, such as one left by a game screen, is replaced
		// by the looping idle clip before playback resumes.
		if (!videoView.videoName.equals("shouye-kaichang.mp4") && !videoView.videoName.equals("shouye-kong.mp4")) {
			videoView.playVideo(true, "shouye-kong.mp4", true);
		}

		videoView.startIfPaused();
		mainLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.exitProcess();
		app.finishActivity();
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) { 
		case KeyEvent.KEYCODE_BACK: 
			// Back first closes an open overlay; only when none was open does it show the exit
			// prompt. The key is consumed either way, and other keys are not.
			if (hideOverlays()) {
				View view = this.getLayoutInflater().inflate(R.layout.layout_dialog, null);
				CenterDialog cenDialog = new CenterDialog(MainActivity.this, view, R.style.mydialog);
				cenDialog.show();
				Button postbutton = (Button) view.findViewById(R.id.dialog_postbtn);
				Button negabutton = (Button) view.findViewById(R.id.dialog_negabtn);
				// 设置对话框显示内容
				TextView textView = (TextView) view.findViewById(R.id.dialog_prompt);
				textView.setText(R.string.is_exit);
				postbutton.setOnClickListener(new MainFinishListener(this));
				negabutton.setOnClickListener(new DismissDialogListener(this, cenDialog));
			}
			return true;
		default: 
			return false; 
		} 
	} 
	private void dismissDialog() {
		if (shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
			shoppingCartDialog.dismiss();
			shoppingCartDialog = null;
		}

	}

	public void dismissProgress() { 
		if (progressDialog != null && progressDialog.isShowing()) { 
			progressDialog.dismiss(); 
		} 
	} 

	public void orderSms(Context context, 
			OnSMSPurchaseListener listener) { 
		try { 

			smsPurchase.smsOrder(context, paycode, purchaseListener); 

		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	} 
	/**
	 * Handles Utils pay results; orderCode, set in onClick just before pay, decides how much is
	 * credited.
	 */
	public class PayResultListener implements Utils.UnipayPayResultListener  {


		@Override
		public void PayResult(String code, int flag, String message) {
			if(flag==9)//当支付成功的时候,flag返回9
			{
				Toast.makeText(MainActivity.this, "支付成功", 1000).show();
				// Codes 002 and 003 add 60 and 140 to the wallet's height, the same amounts as the
				// two SMS paycodes. The current diamond view is updated before a new cart is
				// shown.
				if(orderCode.equals("002")){
					GoldStore.getWallet().setHeight(
							GoldStore.getWallet().getHeight() + 60);
					GoldStore.saveGold(getApplicationContext());
					remainingDiamondView.setText(""+GoldStore.getWallet().getHeight());
					showShoppingCart();
				}else if(orderCode.equals("003")){
					GoldStore.getWallet().setHeight(
							GoldStore.getWallet().getHeight() + 140);
					GoldStore.saveGold(getApplicationContext());
					remainingDiamondView.setText(""+GoldStore.getWallet().getHeight());
					showShoppingCart();
				}
			}
			if(flag==15)//当用户已经支付过的时候,flag返回15
			{
				Toast.makeText(MainActivity.this, "支付成功", 1000).show();
				showShoppingCart();
			}
			else if(flag==2) //如果支付失败,flag返回2
			{
				Toast.makeText(MainActivity.this, "支付失败", 1000).show();
				showShoppingCart();
			}
			else if(flag==3)//如果支付取消,flag返回3
			{
				Toast.makeText(MainActivity.this, "支付取消", 1000).show();
				showShoppingCart();
			}

		}

	}
}

/*
 * Runs a dress-up screen in which the shared app video view plays outfit clips, and buyers pay
 * coins or diamonds to unlock outfit packs and top up their wallet. A tap in onClick either plays
 * a clip, checks for a stored purchase licence, or starts a payment by SMS or by the Unipay SDK,
 * chosen by the SIM operator code. Unlocking goes through purchaseOrSelect, then
 * showPurchaseDialog, then startDownload, then DownloadThread, which fetches and unzips the pack
 * and takes the price from the GoldStore wallet. Payment callbacks add diamonds, save the wallet
 * and reopen the shopping cart. All of these share the wallet, selectedIndex, savePath and the
 * dialog fields.
 */
package com.solmelia.queen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelia.ol.queen.model.Category;
import com.solmelia.ol.queen.model.Order;
import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.GoodsFetcher;
import com.solmelia.ol.queen.util.IndexCallback;
import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.view.CenterDialog;
import com.solmelia.ol.queen.view.MyButton;
import com.solmelia.ol.queen.view.VideoSurfaceView;
import com.elrora.SessionTracker;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class DressUpActivity extends BaseActivity {
	
	/**
	 * Created by startDownload; DownloadThread.run dismisses it and sets it to null when it
	 * finishes.
	 */
	ProgressDialog progressDialog;
	/**
	 * 0 means no outfit is chosen, and 1 to 4 pick an outfit; the back, catwalk and purchase paths
	 * switch on this value.
	 */
	int selectedIndex;
	/**
	 * Set by the catwalk button and cleared by the back button, so the first back press leaves the
	 * catwalk rather than the outfit.
	 */
	boolean catwalkActive;
	boolean useGold;
	LinearLayout buttonLayout;
	/**
	 * The folder from which playVideoFromPath reads outfit clips; purchaseOrSelect points it at
	 * the chosen item's folder.
	 */
	String savePath;
	private ProgressDialog loadingDialog;
	private SmsPurchaseListener smsListener;
	private String smsPaycode;
	public SMSPurchase smsPurchase;
	VideoSurfaceView videoView;
	private LinearLayout gameLayout;
	private MyButton catwalkButton;
	private MyButton promptButton;

	private RelativeLayout menuLayout;
	private MyApp app;
	/**
	 * Remembers which Unipay code ("002" or "003") was started, so that UnipayCallback knows how
	 * many diamonds to add.
	 */
	private String payChannel = null;

	/**
	 * The open shopping cart, or null; dismissCart and the close button both null it after
	 * dismissing.
	 */
	private Dialog cartDialog;
	TextView remainingCoinsView;
	TextView remainingDiamondView;
	int downloadProgress;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savePath = QueenUtils.getFileDir() + "/" + "nvwang_huanzhuang";
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dress_up_activity);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		 
		app = (MyApp) getApplicationContext();
		// The video view belongs to the application object, so its playback state, including
		// watching, is shared beyond this screen.
		videoView = app.getVideoView();
		videoView.playVideo(false, "fu-kaichang.mp4", true);
		videoView.setListener(surfaceCallback);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout2);
		catwalkButton = (MyButton) findViewById(R.id.catwalkButton);
		promptButton = (MyButton) findViewById(R.id.promptButton);
		// The catwalk and prompt buttons stay hidden until an outfit has been chosen.
		catwalkButton.setVisibility(View.INVISIBLE);
		promptButton.setVisibility(View.INVISIBLE);
		menuLayout.setOnTouchListener(new DressUpTouchListener(this));
		DressUpInitHandler initHandler = new DressUpInitHandler(this);
		smsListener = new SmsPurchaseListener(this, initHandler);
		smsPurchase = SMSPurchase.getInstance();
		// Each SDK call has its own try, so smsInit still runs when setAppInfo throws.
		try {
			smsPurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY", 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			smsPurchase.smsInit(DressUpActivity.this, smsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hit-tests the tap against rectangles given as fractions of the video view's size. Example:
	 * on a 1000 by 600 view, the top rectangle spans x from 347 to 691 and y from 15 to 104. A tap
	 * there plays the top clip of the selected outfit, and the bottom rectangle plays the bottom
	 * clip.
	 */
	public void handleTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		float baseWidth = videoView.getWidth();
		float baseHeight = videoView.getHeight();
		int topLeft = (int) (baseWidth * 0.347f);
		int topTop = (int) (baseHeight * 0.026f);
		int topRight = (int) (baseWidth * 0.691f);
		int topBottom = (int) (baseHeight * 0.174f);

		int rightTopLeft = (int) (baseWidth * 0.347f);
		int rightTopTop = (int) (baseHeight * 0.195f);
		int rightTopRight = (int) (baseWidth * 0.707f);
		int rightTopBottom = (int) (baseHeight * 0.323f);

		int rightBottomLeft = (int) (baseWidth * 0.347f);
		int rightBottomTop = (int) (baseHeight * 0.376f);
		int rightBottomRight = (int) (baseWidth * 0.729f);
		int rightBottomBottom = (int) (baseHeight * 0.580f);

		int bottomLeft = (int) (baseWidth * 0.398f);
		int bottomTop = (int) (baseHeight * 0.730f);
		int bottomRight = (int) (baseWidth * 0.688f);
		int bottomBottom = (int) (baseHeight * 0.941f);

		// The comparisons are strict, so a tap exactly on an edge pixel falls outside.
		if (x > topLeft && x < topRight && y > topTop && y < topBottom) {
			playTopOutfit(selectedIndex);
			useGold = true;
		} else if (x > bottomLeft && x < bottomRight && y > bottomTop
				&& y < bottomBottom) {
			playBottomOutfit(selectedIndex);
			useGold = true;
		}
	}

	/**
	 * For an index outside 1 to 4, filename stays null and null is passed to playVideoFromPath.
	 */
	private void playTopOutfit(int index) {
		String filename = null;
		switch (index) {
		case 1:
			filename = "fu1+tou,361142";
			break;
		case 2:
			filename = "fu2+tou,344761";
			break;
		case 3:
			filename = "fu3+tou,302912";
			break;
		case 4:
			filename = "fu4+tou,332560";
			break;
		}
		videoView.playVideoFromPath(false, filename, true, savePath);
	}

	private void playBottomOutfit(int index) {
		String filename = null;
		switch (index) {
		case 1:
			filename = "fu1+jiao,363842";
			break;
		case 2:
			filename = "fu2+jiao,376621";
			break;
		case 3:
			filename = "fu3+jiao,350400";
			break;
		case 4:
			filename = "fu4+jiao,337555";
			break;
		}
		videoView.playVideoFromPath(false, filename, true, savePath);

	}

	/**
	 * Toggles the selection panels; setControlsVisibility also covers the catwalk and prompt
	 * buttons along with buttonLayout.
	 */
	private void setPanelVisibility(int visibility) {
		gameLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
	}

	final void setControlsVisibility(int visibility) {
		catwalkButton.setVisibility(visibility);
		promptButton.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
	}

	private void setButtonsVisibility(int visibility) {
		catwalkButton.setVisibility(visibility);
		promptButton.setVisibility(visibility);
	}

	/**
	 * Stores the index before anything else, so that later back and catwalk presses know the
	 * outfit; then hides the selection panels and plays the outfit's change clip.
	 */
	final void selectOutfit(int index) {
		selectedIndex = index;
		String filename = null;
		setPanelVisibility(View.INVISIBLE);
		switch (index) {
		case 1:
			filename = "fu1+huanzhuang,551929";
			break;
		case 2:
			filename = "fu2+huanzhuang,707586";
			break;
		case 3:
			filename = "fu3+huanzhuang,764844";
			break;
		case 4:
			filename = "fu4+huanzhuang,497011";
			break;
		}
		videoView.playVideoFromPath(false, filename, true, savePath);
	}

	/**
	 * Checks whether a purchase licence is stored for the item. The licence counts only when its
	 * name equals the key built for this item, folder and device; otherwise a dialog asks whether
	 * to pay with gold or with diamonds.
	 */
	private void purchaseOrSelect(int index, String sourceUrl, String folder,
			int quantity, IndexCallback callback, String itemName) {
		String localSavePath = QueenUtils.getFileDir() + "/" + folder + "/"
				+ itemName;
		Category purchase = QueenUtils.loadCompetence(localSavePath);
		// savePath is reset in both branches, so clips from now on are read from this item's
		// folder.
		savePath = QueenUtils.getFileDir() + "/" + folder + "/" + itemName;
		// 本地有购买证
		if (purchase != null
				&& QueenUtils.buildDeviceKey(itemName, folder,
						DressUpActivity.this).equals(purchase.getName())) {
			// itemName must be numeric; a non-numeric name makes Integer.valueOf throw
			// NumberFormatException.
			selectOutfit(Integer.valueOf(itemName));
		} else {

			View layout = getLayoutInflater().inflate(R.layout.layout_dialog,
					null);
			final CenterDialog myDialog = new CenterDialog(this, layout,
					R.style.mydialog);
			myDialog.show();
			Button btn_postbtn = (Button) layout.findViewById(R.id.dialog_postbtn);
			Button btn_negabtn = (Button) layout.findViewById(R.id.dialog_negabtn);
			TextView text_prompt = (TextView) layout.findViewById(R.id.dialog_prompt);
			// 弹出选择购买项
			text_prompt.setText(getResources().getString(R.string.choose_buy));
			btn_postbtn.setText(getResources().getString(R.string.gold_pay));
			btn_negabtn.setText(getResources().getString(R.string.diamond_pay));
			// The button labelled with gold pay and the one labelled with diamond pay each carry
			// all the purchase arguments on to their own listener.
			btn_postbtn
					.setOnClickListener(new DressUpPlayClickListener(this, index,
							sourceUrl, folder, quantity, callback, itemName, myDialog));
			btn_negabtn
					.setOnClickListener(new DressUpBuyClickListener(this, index,
							sourceUrl, folder, quantity, callback, itemName, myDialog));
			myDialog.show();
		}
	}

	/**
	 * Confirms the price before downloading. It costs 60 diamonds, or 600 coins when useGold is
	 * true, the same amounts DownloadThread checks and deducts. Example: index 2 with useGold true
	 * builds the prompt from the takes text, "600", the gold label, the fu2 name and the gave_her
	 * text.
	 */
	final void showPurchaseDialog(int index, String sourceUrl, String folder,
			int quantity, IndexCallback callback, String itemName,
			boolean useGold) {
		String payManner = getResources().getString(R.string.diamond_pay);
		String npcName = "";
		// An index outside 1 to 4 leaves npcName empty in the prompt.
		switch (index) {
		case 1:
			npcName = getResources().getString(R.string.fu1);
			break;
		case 2:
			npcName = getResources().getString(R.string.fu2);
			break;
		case 3:
			npcName = getResources().getString(R.string.fu3);
			break;
		case 4:
			npcName = getResources().getString(R.string.fu4);
			break;
		}

		int coins = 60;
		if (useGold) {
			payManner = getResources().getString(R.string.gold_pay);
			coins = 600;
		}
		View layout = getLayoutInflater()
				.inflate(R.layout.layout_dialog, null);
		final CenterDialog myDialog = new CenterDialog(this, layout, R.style.mydialog);
		myDialog.show();
		Button btn_postbtn = (Button) layout.findViewById(R.id.dialog_postbtn);
		Button btn_negabtn = (Button) layout.findViewById(R.id.dialog_negabtn);
		TextView text_prompt = (TextView) layout.findViewById(R.id.dialog_prompt);
		// 显示购买项
		text_prompt.setText(getResources().getString(R.string.takes) + coins
				+ payManner + npcName
				+ getResources().getString(R.string.gave_her));
		btn_postbtn.setText(getResources().getString(R.string.cancel));
		btn_negabtn.setText(getResources().getString(R.string.good));
		btn_postbtn.setOnClickListener(new DressUpDismissListener(this, myDialog));
		
		btn_negabtn
				.setOnClickListener(new DressUpRetryClickListener(this, sourceUrl,
						folder, quantity, callback, itemName, useGold, myDialog));
		myDialog.show();
	}

	/**
	 * These listeners are field initialisers, so they exist before onCreate and surfaceCallback is
	 * ready to be registered there.
	 */
	private IndexCallback iapClickListener = new DressUpProgressListener(this);

	private VideoSurfaceView.PlaybackListener surfaceCallback = new DressUpVideoCallback(this);

	private Handler uiHandler = new DressUpPayHandler(this);

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Taps are ignored while the video view reports watching.
		if (videoView.watching) {
			return;
		}
		String subscriber = "";
		// The SIM operator code is read on every click, but only the two top-up buttons use it.
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		subscriber = phoneMgr.getSimOperator();
		switch (v.getId()) {
		case R.id.menu_layout:
			// Switches to the fu0 clip only if the opening clip is still playing, so later taps on
			// the menu do nothing.
			if (videoView.isPlayingVideo("fu-kaichang.mp4")) {
					videoView.playVideo(true, "fu0.mp4", true);
			}

			break;
		case R.id.closeButton:
			if (cartDialog != null && cartDialog.isShowing()) {
				cartDialog.dismiss();
				cartDialog = null;
			}
			break;
			
		case R.id.iap_1Button:
			// Exchanges through GoldStore and saves, then refreshes the labels: the wallet's width
			// is shown as coins and its height as diamonds. This assumes the cart views have
			// already been made by showShoppingCart.
			QueenUtils
					.showToast(getApplicationContext(),
							GoldStore.exchangeDiamonds(getApplicationContext()))
					.show();
			GoldStore.saveGold(getApplicationContext());
			remainingCoinsView.setText(GoldStore.getWallet().getWidth() + "");
			remainingDiamondView.setText(GoldStore.getWallet().getHeight() + "");
			break;
		case R.id.backButton:
			// With an outfit chosen, back first leaves the catwalk and replays that outfit's clip;
			// a second press clears the choice and shows the panels again. With no outfit chosen,
			// back closes the activity.
			if (selectedIndex > 0 && selectedIndex < 5) {
				if (catwalkActive) { 
					setButtonsVisibility(View.VISIBLE);
					catwalkActive = false;
					String filename = null;
					switch (selectedIndex) {
					case 1:
						filename = "fu10,287039";
						break;
					case 2:
						filename = "fu20,368775";
						break;
					case 3:
						filename = "fu30,306339";
						break;
					case 4:
						filename = "fu40,242195";
						break;
					}
					if (filename != null) {
						videoView.playVideoFromPath(true,
								filename, true, savePath);
					}
				} else { 
					selectedIndex = 0;
					videoView.playVideo(true, "fu0.mp4", true);
					setControlsVisibility(View.INVISIBLE);
					setPanelVisibility(View.VISIBLE);
				}
			} else {
				finish();
			}

			break;
		case R.id.shouyeButton:
			finish();
			break;
		 
		 
		// Item "3" lives in folder nvwang_huanzhuang, and its price quantity 73 is the value
		// DownloadThread matches against the goods list.
		case R.id.dressUpButton3:
			purchaseOrSelect(3, "drssup.zip", "nvwang_huanzhuang", 73,
					iapClickListener, "3");
			break;
		 
		 
		case R.id.catwalkButton:
			// The flag is set even when no outfit is selected and filename stays null.
			catwalkActive = true;
			String filename = null;
			switch (selectedIndex) {
			case 1:
				filename = "fu1+zouxiu,796077";
				break;
			case 2:
				filename = "fu2+zouxiu,772072";
				break;
			case 3:
				filename = "fu3+zouxiu,877597";
				break;
			case 4:
				filename = "fu4+zouxiu,860154";
				break;
			}
			if (filename != null) {
				buttonLayout.setVisibility(View.INVISIBLE);
				setButtonsVisibility(View.INVISIBLE);
				videoView.playVideoFromPath(false, filename, true, savePath);
			}
			break;
		case R.id.promptButton:
			QueenUtils.showToast(getApplicationContext(),
					getResources().getString(R.string.prompt3)).show();
			break;
		// The cart is closed first. The first group of operator codes pays by SMS with paycode 01.
		// The second group only shows a toast asking for a different card. Any other code pays
		// through Unipay with code "002".
		case R.id.iap_6Button:
			dismissCart();
			if (subscriber != null) {
				if (subscriber.equals("46000") || subscriber.equals("46002")
						|| subscriber.equals("46007")
						|| subscriber.equals("898600")) {// 移动
					smsPaycode = "YOUR_PAYCODE_01";
					orderSms(DressUpActivity.this, smsListener);
				} else if (subscriber.equals("46003")
						|| subscriber.equals("46005")) {// 电信
					Toast.makeText(this, "您可以使用移动或联通手机卡进行购买哦！",
							Toast.LENGTH_SHORT).show();
				} else { // 联通
					payChannel = "002";
					Utils.getInstances().pay(DressUpActivity.this, "002", new UnipayCallback());
				} 
			}
			
			break;
		// Same routing as the 6 button, but with SMS paycode 02 and Unipay code "003".
		case R.id.iap_12Button:
			dismissCart();
			if (subscriber != null) {
				if (subscriber.equals("46000") || subscriber.equals("46002")
						|| subscriber.equals("46007")
						|| subscriber.equals("898600")) {// 移动
					smsPaycode = "YOUR_PAYCODE_02";
					orderSms(DressUpActivity.this, smsListener);
				} else if (subscriber.equals("46003")
						|| subscriber.equals("46005")) {// 电信
					Toast.makeText(this, "您可以使用移动或联通手机卡进行购买哦！",
							Toast.LENGTH_SHORT).show();
				} else { // 联通
					payChannel = "003";
					Utils.getInstances().pay(DressUpActivity.this, "003", new UnipayCallback());
				} 
			}
			 
			break;
		}
	}

	/**
	 * Flag 9 adds diamonds according to payChannel ("002" adds 60, "003" adds 140), saves the
	 * wallet, refreshes the label and reopens the cart. Flag 15 shows success, 2 failure and 3
	 * cancel, and each reopens the cart without changing the wallet.
	 */
	public class UnipayCallback implements Utils.UnipayPayResultListener {

		@Override
		public void PayResult(String payCode, int flag, String desc) {
			if (flag == 9) {
				Toast.makeText(DressUpActivity.this, "支付成功", 1000).show();
				if (payChannel.equals("002")) { // 购买成功，增加60钻石
					GoldStore.getWallet().setHeight(
							GoldStore.getWallet().getHeight() + 60);

					GoldStore// 文件持久化
							.saveGold(getApplicationContext());
					remainingDiamondView.setText(GoldStore.getWallet()
							.getHeight() + "");
					showShoppingCart();
				} else if (payChannel.equals("003")) {
					GoldStore.getWallet().setHeight(
							GoldStore.getWallet().getHeight() + 140);

					GoldStore// 文件持久化
							.saveGold(getApplicationContext());
					remainingDiamondView.setText(GoldStore.getWallet()
							.getHeight() + "");
					showShoppingCart();
				}
			}
			if (flag == 15) {
				Toast.makeText(DressUpActivity.this, "支付成功", 1000).show();
				showShoppingCart();
				
			} else if (flag == 2) {
				Toast.makeText(DressUpActivity.this, "支付失败", 1000).show();
				showShoppingCart();
				
			} else if (flag == 3) {
				Toast.makeText(DressUpActivity.this, "支付取消", 1000).show();
				showShoppingCart();
				
			}
		}
	}

	 

	/**
	 * Runs the download of a goods pack off the UI thread: it makes sure the goods list is loaded,
	 * finds the entry by quantity, checks the balance, downloads and unzips the pack, and only
	 * then takes the price.
	 */
	class DownloadThread extends Thread {
		final DressUpActivity activity = DressUpActivity.this;
		/**
		 * The Handler is bound to the looper of the thread that builds this object
		 * (startDownload's caller), so the runnables posted from run() execute there and not on
		 * the worker.
		 */
		private Handler handler = new Handler();
		private String filename;
		private String password;
		private int quantity;
		private Order matchedGoods;
		private IndexCallback callback;
		String extraKey;
		boolean useGold;
		String errorMessage;

		public DownloadThread(String filename, String password, int quantity,
				IndexCallback callback, String extraKey, boolean useGold) {
			this.filename = filename;
			this.password = password;
			this.quantity = quantity;
			this.callback = callback;
			this.extraKey = extraKey;
			this.useGold = useGold;
		}

		@Override
		public void run() {
			boolean flag = false;
			List<Order> goodsList = QueenUtils.loadGameData(DressUpActivity.this);
			// Status "1" is polled once a second until another party changes it. With status "2"
			// and no cached goods, this thread sets "1" itself, starts a GoodsFetcher and waits
			// the same way. If the status never leaves "1", the loop never ends.
			if (app.getGoodsStatus().equals("1") && goodsList.isEmpty()) {
				while (app.getGoodsStatus().equals("1")) {
					try {
						sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				goodsList = QueenUtils.loadGameData(DressUpActivity.this);
			} else if (app.getGoodsStatus().equals("2") && goodsList.isEmpty()) {
				app.setGoodsStatus("1");
				new GoodsFetcher(app).start();
				while (app.getGoodsStatus().equals("1")) {
					try {
						sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
			goodsList = QueenUtils.loadGameData(DressUpActivity.this);
			// The goods are still missing after a fetch, so the data error is kept; no other
			// message will replace it.
			if (app.getGoodsStatus().equals("2") && goodsList.isEmpty()
					&& errorMessage == null) {
				errorMessage = getResources().getString(
						R.string.game_data_exception);

			}
			// The loop doesn't break, so when several entries share the quantity the last one
			// wins.
			for (int i = 0; i < goodsList.size(); i++) {
				Order item = goodsList.get(i);
				if (item.getQuantity() == quantity) {
					matchedGoods = item;
				}
			}
			if (matchedGoods != null) {
				boolean enoughBalance = false;
				if (useGold) {
					if (GoldStore.getWallet().getWidth() >= 600) {
						enoughBalance = true;
					}
				} else {
					if (GoldStore.getWallet().getHeight() >= 60) {
						enoughBalance = true;
					}
				}
				if (enoughBalance) {
					// A result of "1" means the download succeeded; only then is the archive
					// unzipped, with the password and extraKey handed on.
					String result = QueenUtils.downloadGoodsFile(
							matchedGoods.getQuantity(), filename,
							DressUpActivity.this, callback);
					if (result.equals("1")) {
						File downloadFolder = new File(
								QueenUtils.getFileDir() + "/"
										+ filename);
						flag = QueenUtils.unzipFile(DressUpActivity.this,
								downloadFolder, QueenUtils.getFileDir(),
								password, extraKey);

					}
					// The price is deducted and saved only after both the download and the unzip
					// succeed, so a failed attempt costs nothing.
					if (result.equals("1") && flag) {
						handler.post(new DressUpProgressRunnable(this));
						if (useGold) {
							GoldStore.getWallet().setWidth(
									GoldStore.getWallet().getWidth() - 600);
						} else {
							GoldStore.getWallet().setHeight(
									GoldStore.getWallet().getHeight() - 60);
						}
						// 文件持久化
						GoldStore.saveGold(DressUpActivity.this);
					} else {
						// Keeps the first error found: a data error beats a download error, and a
						// download error beats an unzip error.
						if (errorMessage == null && !result.equals("1")) {
							errorMessage = getResources().getString(
									R.string.download_abnormalities);
						} else if (errorMessage == null && !flag) {
							errorMessage = getResources().getString(
									R.string.extracting_abnormal);
						}
						handler.post(new DressUpFailureRunnable(this));
					}
				} else {
					handler.post(new DressUpInadequateRunnable(this));
				}
			} else {
				handler.post(new DressUpNotAcquiredRunnable(this));
			}
			// Runs after the result runnable is posted, from the worker thread.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * The progress dialog runs from 0 to 1000 and the callback passed in gets the download's
	 * progress. The arguments go by position: zip becomes the thread's filename, folder its
	 * password and cypher its extraKey.
	 */
	void startDownload(String zip, String folder, int quantity,
			IndexCallback callback, String cypher, boolean useGold) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(1000);
		progressDialog.show();
		progressDialog.setProgress(0);
		DownloadThread task = new DownloadThread(zip, folder, quantity,
				callback, cypher, useGold);
		task.start();
	}

	/**
	 * While a video is being watched, back is swallowed; other keys are returned unhandled without
	 * reaching super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (videoView.watching == true) {
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		}
		return handled;
	}

	/**
	 * Pauses playback together with the session and analytics trackers; onResume restarts it when
	 * it was paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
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
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a new cart dialog on each call and binds the coin and diamond labels again; the
	 * payment and exchange handlers then update those labels. Any earlier cart is not dismissed
	 * here.
	 */
	final void showShoppingCart() {
		View layout = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		cartDialog = new Dialog(this, R.style.shopping_cart);
		cartDialog.setContentView(layout);
		cartDialog.show();
		remainingCoinsView = (TextView) layout
				.findViewById(R.id.remaining_coinsTextView);
		remainingDiamondView = (TextView) layout
				.findViewById(R.id.remaining_diamondTextView);
		remainingCoinsView.setText(GoldStore.getWallet().getWidth() + "");
		remainingDiamondView.setText(GoldStore.getWallet().getHeight() + "");
	}

	private void dismissCart() {
		if (cartDialog != null && cartDialog.isShowing()) {
			cartDialog.dismiss();
			cartDialog = null;
		}
	}

	

	/**
	 * Does nothing when loadingDialog is null or not showing.
	 */
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Handles SMS billing results. Codes 1001 and 1214 count as success, and the paycode decides
	 * the credit: 01 adds 60 diamonds and 02 adds 140, each saved to the wallet and followed by
	 * the cart. Any other code reopens the cart and takes its message from SMSPurchase.getReason.
	 */
	public class SmsPurchaseListener implements OnSMSPurchaseListener {
		private final String tag = "IAPListener3";
		private DressUpInitHandler initActivity;
		private DressUpActivity consume;

		public SmsPurchaseListener(Context context, DressUpInitHandler handler) {
			consume = (DressUpActivity) context;
			initActivity = handler;
		}

		@Override
		public void onInitFinish(int code) {
		}

		@Override
		public void onBillingFinish(int code, HashMap payInfo) {

			String msg = "订购结果：订购成功";
			initActivity.obtainMessage(10001);
			if (code == 1001 || code == 1214) {
				if (payInfo != null) {
					String Paycode = (String) payInfo.get("Paycode");
					if (Paycode != null && Paycode.trim().length() != 0) {
						msg += (",Paycode:" + Paycode);
						if (Paycode.equals("YOUR_PAYCODE_01")) { // 购买成功，增加60钻石
							GoldStore.getWallet().setHeight(
									GoldStore.getWallet().getHeight() + 60);
							
							GoldStore// 文件持久化
									.saveGold(consume);
							showShoppingCart();
						} else if (Paycode.equals("YOUR_PAYCODE_02")) {
							GoldStore.getWallet().setHeight(
									GoldStore.getWallet().getHeight() + 140);
							
							GoldStore// 文件持久化
									.saveGold(consume);
							showShoppingCart();
						}
					}

					String tradeid = (String) payInfo.get("TradeID");
					if (tradeid != null && tradeid.trim().length() != 0) {
						msg += (",tradeid:" + tradeid);
					}
				}
			} else {
				showShoppingCart();
				String reason = SMSPurchase.getReason(code);
				msg = "订购结果：" + reason;
			}
			
			consume.dismissLoading();

			// The result, with the paycode and trade ID when present, goes only to standard
			// output.
			System.out.println(msg);
		}

	}

	/**
	 * Orders with the smsPaycode field and the smsListener field, so onClick must set the paycode
	 * before calling this.
	 */
	public void orderSms(Context context, OnSMSPurchaseListener purchaseListener) {
		try {
			smsPurchase.smsOrder(context, smsPaycode, smsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

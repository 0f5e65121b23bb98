/*
 * Builds a home screen from three background loads: hot washing products, activity banners and a
 * daily Bible passage. onCreate reads SharedPreferences, binds views, resolves the image cache
 * root into cechPath and sets networkAvailable before it starts three AsyncTasks. Each task reads
 * networkAvailable to choose between a server request and numbered image files under beingPath
 * plus Cache2/, Cache3/ or Cache4/. Server results are also written to several preference files,
 * so the offline branches and the click handlers can rebuild ids, titles and prices later. The
 * Bible task updates views through mHandler, the other two through onPostExecute, and onClick
 * routes taps to other activities by view id.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.ActivityWhoDialog;
import com.altatro.dialog.CustomDialog;
import com.altatro.fragment.ProductMenuActivity;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.HotcategoryInfo;
import com.altatro.model.HuodongClass;
import com.altatro.model.bibleInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.SearchProductListActivity;
import com.altatro.ui.view.ScrollImage;
import com.altatro.ui.view.ScrollImageHot;
import com.altatro.util.CacheClear;
import com.altatro.util.DateUtil;
import com.altatro.util.ImageUrlUtil;
import com.altatro.util.IntentUtil;
import com.altatro.util.LogUtil;
import com.altatro.util.MyToast;
import com.altatro.util.LocalUtils;
import com.altatro.util.SDCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页：热销洗涤、活动、今日圣经等内容
 * 
 * */

public class HomeActivity extends BaseActivity implements OnClickListener {

	private final static String TAG = "HomeActivity";
	/**
	 * 显示热销洗涤图片的滚动控件
	 * */
	private ScrollImageHot scrollHotImage;

	/**
	 * 显示活动产品图片的滚动控件
	 * */
	private ScrollImage scrollAvtivityImage;

	/**
	 * 活动产品图片的集合
	 * */
	public List<Bitmap> activityBitmap = new ArrayList<Bitmap>();

	/**
	 * 获取的热销洗涤产品数据的集合
	 * */
	private List<HotcategoryInfo> hotWashingList = new ArrayList<HotcategoryInfo>();

	/**
	 * 今日圣经数据集合
	 * */
	private List<bibleInfo> brighLifeList = new ArrayList<bibleInfo>();

	/**
	 * 从服务器获取的活动数据集合
	 * */
	private List<HuodongClass> activityList = new ArrayList<HuodongClass>();

	/**
	 * 热销洗涤产品图片的集合
	 * */
	private List<Bitmap> hotWashingBitmap = new ArrayList<Bitmap>();

	/**
	 * 获取热销洗涤产品的价格集合
	 * */
	private ArrayList<String> hotWashingPrice = new ArrayList<String>();

	/**
	 * 定义网络状态标识变量
	 * */
	private boolean networkAvailable = true;

	/** 无网络时显示的布局 */
	private LinearLayout ll_no_network;
	/** 定义无网络连接显示信息的textview */
	private TextView connection_info;
	/** 有网络时显示的布局 */
	private RelativeLayout ll_has_network;

	private LinearLayout search;

	private TextView brightLifeTitle;

	private TextView timeTextView;

	private TextView brightLifeBody;

	private ImageView brightLifeImage;

	private ImageView usWho;

	/**将点击洗衣帮助图标，实现跳转到我要洗衣帮助界面*/
	private ImageView washingHelp;

	/**将点击一键订洗衣图标，实现跳转到我要洗衣界面*/
	private ImageView wantwash;

	/**将点击我的订单图标，实现跳转到我的订单界面*/
	private ImageView myOder;

	/**将点击活动图标，实现跳转到活动界面*/
	private ImageView activity;

	private ImageButton userHome;

	/**
	 * Preference file "url": key "three" plus an index holds the last Bible picture URL, which
	 * downloadBLifeData compares against to decide whether the cached file is still current.
	 */
	private SharedPreferences imageur;

	/**
	 * Preference file "path": key "one" holds the cache root saved by saveSpdata, which is read
	 * back into beingPath on the next launch.
	 */
	private SharedPreferences imagepath;

	/**
	 * Preference file "price": unit prices of the first three hot products under "one", "two" and
	 * "three", written by saveSpdata and read by the offline branch.
	 */
	private SharedPreferences sprice;

	/**
	 * Preference file "name": item names of the first three hot products under "one", "two" and
	 * "three", read by the hot scroller's click handler as product_title.
	 */
	private SharedPreferences stitle;

	/**
	 * Preference file "id": item codes of the first three hot products, read by the hot scroller's
	 * click handler as product_id.
	 */
	private SharedPreferences sid;

	/**
	 * Preference file "tid": event ids of up to three activities, written online and turned back
	 * into HuodongClass entries offline.
	 */
	private SharedPreferences tid;

	/**
	 * Preference file "huish": title, id and body of the latest Bible entry, read by mHandler case
	 * 0 and by the topic image click.
	 */
	private SharedPreferences hsp;

	/**
	 * Cache root saved by an earlier launch, or the sentinel "20" when none was saved; every read
	 * of a cached image builds its path from this value.
	 */
	private String beingPath;

	/**
	 * Cache root used for writes in this launch; setCechPath copies beingPath, or picks a
	 * directory from the SDCard check when beingPath is "20".
	 */
	private String cechPath;

	/**
	 * Held in a field so that the OK button's listener can cancel the same dialog it was shown
	 * from.
	 */
	private ActivityWhoDialog whodialog;

	/**
	 * Written on the Bible task's worker thread and read by mHandler case 0, so it must be
	 * assigned before message 0 is sent.
	 */
	private Bitmap brightLifeBitmap;

	/**
	 * Prefix joined with each hot product's picture path to form that picture's download URL.
	 */
	public static final String imgaeurl = "http://image.laundry.example/appimg/";

	/**
	 * 用来同步更新UI界面 实现线程间通讯
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the main thread, because the Handler is created during field initialisation of
		// the activity. Message 0 shows the cached bitmap with the title and body stored in hsp,
		// which are "20" if nothing was stored. Message 1 refills the views from brighLifeList
		// after a fresh download.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				brightLifeImage.setImageBitmap(brightLifeBitmap);
				brightLifeTitle.setText(hsp.getString("title", "20"));
				brightLifeBody.setText(hsp.getString("body", "20"));
				break;
			case 1:
				setBrightLifeData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		// getSharePrefe must run before setCechPath because it loads beingPath, and both
		// view-binding steps must run before the tasks whose results touch those views.
		getSharePrefe();
		findViewById();
		initView();
		// If the SDCard check returns 0, finish() is called here, but onCreate still goes on and
		// starts the three downloads.
		setCechPath();
		CheckNetworkState();
		DownloadHotWashingData();
		downloadActivityData();
		downloadBLifeData();
	}

	@Override
	protected void onResume() {
		// Refreshes the cart badge each time the screen returns, and only for a user whose name is
		// stored.
		if (islogin()) {
			changeCarNum();
		}
		super.onResume();
	}

	// 根据SharePrefences设置购物车中的数量
	private void changeCarNum() {
		SharedPreferences numSp = getSharedPreferences("car_number",
				Context.MODE_PRIVATE);
		// Writes the stored count, or "0", into a static TextView held by GxkMainActivity.
		GxkMainActivity.textShopCarNum.setText(numSp.getString("shopcar_number",
				"0"));
	}

	// 检测用户是否登录
	private boolean islogin() {
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// "20" is the default used throughout this file to mean "not stored", so a stored user
		// name that is literally "20" also counts as logged out.
		if (sharedPreferences.getString("userName", "20").equals("20")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 设置今日圣经获取的数据
	 * */
	private void setBrightLifeData() {
		// Expects brighLifeList to hold at least one entry and uses only the first. The
		// DataService cache path is tried first; if that throws, the error is logged and the
		// download fallback is used instead. With no cache file and an empty or null picture URL,
		// the image view is left as it is. The callback shows topic_default when the download
		// yields no bitmap.
		brightLifeBody.setText(brighLifeList.get(0).getKIntro());
		brightLifeTitle.setText(brighLifeList.get(0).getKTitle());
		String appIconPath = null;
		try {
			appIconPath = DataService.getInstance().loadCacheFile(
					brighLifeList.get(0).getKPicUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (appIconPath != null && new File(appIconPath).exists()) {
			// 设置图片显示
			brightLifeImage.setImageBitmap(BitmapFactory
					.decodeFile(appIconPath));
		} else if (brighLifeList.get(0).getKPicUrl() != null
				&& brighLifeList.get(0).getKPicUrl().length() > 0) {
			// 本地无缓存时，从服务器上获取图片
			DataService.getInstance().getHttpBitmapByThread(
					brighLifeList.get(0).getKPicUrl(), new BitmapCompleteListener() {
						public void complete(Bitmap bitmap) {
							if (bitmap != null) {
								brightLifeImage.setImageBitmap(bitmap);
							} else {
								brightLifeImage.setImageResource(R.drawable.topic_default);
							}
						}
					}, true);
		}
	}

	/**
	 * 设置图片保存路径函数
	 * */
	@SuppressLint("SdCardPath")
	private void setCechPath() {
		// A path saved earlier wins. Only for the sentinel "20" does SDCard.chick() decide: 1
		// picks a fixed directory ending in a slash, 2 picks the app cache directory, and 0 closes
		// the activity. Any other value leaves cechPath as "20". The cache directory path has no
		// trailing slash, so suffixes such as "Cache2/" are joined directly onto its last segment.
		cechPath = beingPath;
		if ("20".equals(beingPath)) {
			int ch = new SDCard(getBaseContext(), this).chick();
			if (ch == 1) {
				cechPath = "/sdcard/GXK/";
			}
			if (ch == 2) {
				cechPath = getCacheDir().getAbsolutePath();
			}
			if (ch == 0) {
				finish();
			}
		}

	}

	/**
	 * A no-argument overload that reuses the Activity method's name. It binds every view, stamps
	 * the current time once and attaches the click listeners, so later code can assume the fields
	 * are set.
	 */
	private void findViewById() {
		search = (LinearLayout) findViewById(R.id.home_search);
		brightLifeBody = (TextView) findViewById(R.id.body);
		brightLifeImage = (ImageView) findViewById(R.id.topic_image);
		brightLifeTitle = (TextView) findViewById(R.id.header);
		scrollAvtivityImage = (ScrollImage) findViewById(R.id.simage);
		scrollHotImage = (ScrollImageHot) findViewById(R.id.simage1);
		timeTextView = (TextView) findViewById(R.id.daytime);
		// Set once at creation and never refreshed while the screen stays open.
		timeTextView.setText(DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
		washingHelp = (ImageView) findViewById(R.id.buttonimage2);
		washingHelp.setOnClickListener(this);
		usWho = (ImageView) findViewById(R.id.buttonimage1);
		myOder = (ImageView) findViewById(R.id.buttonimage3);
		activity = (ImageView) findViewById(R.id.buttonimage4);
		wantwash = (ImageView) findViewById(R.id.yxy);
		userHome = (ImageButton) findViewById(R.id.userhome);
		setOnClickLister();
	}

	/**
	 * Every listener is this activity, and onClick tells the views apart by id.
	 */
	private void setOnClickLister() {
		search.setOnClickListener(this);
		wantwash.setOnClickListener(this);
		myOder.setOnClickListener(this);
		activity.setOnClickListener(this);
		usWho.setOnClickListener(this);
		brightLifeImage.setOnClickListener(this);
		userHome.setOnClickListener(this);
	}

	private void getSharePrefe() {
		imageur = getSharedPreferences("url", Context.MODE_PRIVATE);
		imagepath = getSharedPreferences("path", Context.MODE_PRIVATE);
		beingPath = imagepath.getString("one", "20");
		sprice = getSharedPreferences("price", Context.MODE_PRIVATE);
		stitle = getSharedPreferences("name", Context.MODE_PRIVATE);
		sid = getSharedPreferences("id", Context.MODE_PRIVATE);
		tid = getSharedPreferences("tid", Context.MODE_PRIVATE);
		hsp = getSharedPreferences("huish", Context.MODE_PRIVATE);
	}

	/**
	 * Needs at least three entries. Each editor commits on its own, so with one or two entries the
	 * path is saved, and then get(1) or get(2) throws before the price editor commits. The
	 * caller's catch turns that into a null result.
	 */
	private void saveSpdata(List<HotcategoryInfo> hotWashingList) {
		SharedPreferences.Editor pathEditor = imagepath.edit();
		// Saving cechPath means the next launch reads it as beingPath and skips the SDCard check.
		pathEditor.putString("one", cechPath);
		pathEditor.commit();
		SharedPreferences.Editor priceEditor = sprice.edit();
		priceEditor.putString("one", hotWashingList.get(0).getPIUnitPrice());
		priceEditor.putString("two", hotWashingList.get(1).getPIUnitPrice());
		priceEditor.putString("three", hotWashingList.get(2).getPIUnitPrice());
		priceEditor.commit();
		SharedPreferences.Editor idEditor = sid.edit();
		idEditor.putString("one", hotWashingList.get(0).getPIItemCode());
		idEditor.putString("two", hotWashingList.get(1).getPIItemCode());
		idEditor.putString("three", hotWashingList.get(2).getPIItemCode());
		idEditor.commit();
		SharedPreferences.Editor titleEditor = stitle.edit();
		titleEditor.putString("one", hotWashingList.get(0).getPIItemName());
		titleEditor.putString("two", hotWashingList.get(1).getPIItemName());
		titleEditor.putString("three", hotWashingList.get(2).getPIItemName());
		titleEditor.commit();
	}

	/**
	 * 
	 * 下载今日圣经数据
	 * */
	private void downloadBLifeData() {
		// Online, the task fetches the list and stores its first entry in hsp. If the stored URL
		// matches the picture URL, it decodes beingPath Cache4/0 and posts message 0. Otherwise it
		// downloads the picture, writes it to cechPath Cache4/0 and posts message 1. Offline, it
		// decodes each numbered file in Cache4/ and posts message 0 for each one. onPostExecute is
		// empty, so all UI work goes through mHandler.
		new AsyncTask<Integer, Integer, List<bibleInfo>>() {
			@Override
			protected List<bibleInfo> doInBackground(Integer... params) {
				try {
					brighLifeList.clear();
					if (networkAvailable) {
						com.altatro.data.Message topicMsg = new com.altatro.data.Message(
								HttpUrl.getInstance(HomeActivity.this).URL_bible_today,
								new HashMap<String, String>() {
									private static final long serialVersionUID = 1L;
								});
						Type type = new TypeToken<List<bibleInfo>>() {
						}.getType();
						brighLifeList = (List<bibleInfo>) DataService.getInstance().sendMessage(
								topicMsg, type);
						SharedPreferences.Editor bibleEditor = hsp.edit();
						bibleEditor.putString("title", brighLifeList.get(0).getKTitle());
						bibleEditor.putString("id", brighLifeList.get(0).getKID());
						bibleEditor.putString("body", brighLifeList.get(0).getKIntro());
						bibleEditor.commit();
						// The bound of 1 means only the first entry's picture is handled, under
						// the key "three0" and the file name "0".
						for (int x = 0;x<1; x++) {
							URL url = new URL(brighLifeList.get(x).getKPicUrl());
							String cachedUrl = imageur.getString("three" + x, "20");
							// url + "" gives the URL's string form, the same form that is stored
							// below.
							if (cachedUrl.equals(url + "")) {
								final String imageName = x + "";
								final String path = beingPath + "Cache4/";
								try {
									brightLifeBitmap = BitmapFactory
											.decodeFile(path + imageName);
								} catch (OutOfMemoryError e) {
									MyToast.showToast(
											HomeActivity.this,
											"图片缓存已满，请重新打开应用！");
								}
								mHandler.obtainMessage(0).sendToTarget();
							} else {
								Bitmap bit = null;
								try {
									SharedPreferences.Editor urlEditor = imageur
											.edit();
									// The URL is recorded before the download starts, so a later
									// run takes the cached branch for this URL whatever the
									// download's outcome.
									urlEditor.putString("three" + x, url + "");
									urlEditor.commit();
									HttpURLConnection conn = (HttpURLConnection) url
											.openConnection();
									InputStream is = conn.getInputStream();
									bit = BitmapFactory.decodeStream(is);
									is.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								File savePath = new File(cechPath + "Cache4/");
								if (!savePath.exists()) {
									savePath.mkdirs();
								}
								File image = new File(cechPath + "Cache4/" + x);
								try {
									if (!image.exists()) {
										image.createNewFile();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									FileOutputStream fos = new FileOutputStream(
											image);
									bit.compress(Bitmap.CompressFormat.JPEG,
											100, fos);// 质量压缩，100表示不压缩，写入缓存文件
									fos.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Message 1 makes the handler call setBrightLifeData, which loads
								// the picture through DataService rather than from the file just
								// written.
								mHandler.obtainMessage(1).sendToTarget();
							}
						}
						return brighLifeList;
					} else {
						File cacheDir = new File(beingPath + "Cache4/");
						// listFiles returns null for a missing directory, which is why the count
						// below falls back to 0.
						File[] files = cacheDir.listFiles();
						if (!cacheDir.exists()) {
							CacheClear.clearsp(HomeActivity.this);
						}
						int count = files == null ? 0 : files.length; // 文件个数
						// Assumes the files are named 0 to count-1. Each message shows whatever
						// brightLifeBitmap holds when the handler runs.
						for (int x = 0; x < count; x++) {
							final String imageName = x + "";
							final String path = beingPath + "Cache4/";
							brightLifeBitmap = BitmapFactory.decodeFile(path
									+ imageName);
							mHandler.obtainMessage(0).sendToTarget();
						}
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<bibleInfo> result) {
			}
		}.execute();
	}

	// 显示连接
	private void showHasNetView() {
		// 有网络
		ll_has_network.setVisibility(View.VISIBLE);
		// Called only from the hot washing task when its result is non-null, so the activity and
		// Bible loads never change which layout is shown.
		ll_no_network.setVisibility(View.GONE);
	}


	private View initNoConnView() {
		// Inflated without a parent and then added to ll_no_network by initView. A tap only
		// changes the label to the loading text.
		View view =LayoutInflater.from(this).inflate(
				R.layout.connection_no_network, null);
		connection_info = (TextView) view.findViewById(R.id.connection_info);
		// 点击后显示正在连接
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				connection_info
						.setText(R.string.string_tv_label_conn_loading);
			}
		});

		return view;
	}

	private void initView() {
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_has_network = (RelativeLayout) findViewById(R.id.ll_has_network);
		ll_no_network.addView(initNoConnView());
	}
	
	/**
	 * 对首页UI上的所有控件的点击事件的实现函数
	 * */
	public void onClick(View v) {
		// topic_image passes the id and title stored in hsp, which are "20" if no Bible entry was
		// ever saved. yxy passes the flag "yxy" set to "yes".
		switch (v.getId()) {
		case R.id.userhome:
			IntentUtil.start_activity(HomeActivity.this, MiLaucherActivity.class);
			break;
		case R.id.topic_image:
			HashMap<String, Object> brighMap = new HashMap<String, Object>();
			brighMap.put("bib_id", hsp.getString("id", "20"));
			brighMap.put("bib_title", hsp.getString("title", "20"));
			IntentUtil.start_activity(HomeActivity.this, bddetailsActivity.class, brighMap);
			break;
		case R.id.home_search:
			IntentUtil.start_activity(HomeActivity.this, SearchProductListActivity.class);
			break;
		case R.id.buttonimage1:
			usWho();
			break;
		case R.id.buttonimage2:
			IntentUtil.start_activity(HomeActivity.this, helpActivity.class);
			break;
		case R.id.buttonimage3:
			IntentUtil.start_activity(HomeActivity.this, MyorderActivity.class);
			break;
		case R.id.buttonimage4:
			IntentUtil.start_activity(HomeActivity.this, AcActivity.class);
			break;
		case R.id.yxy:
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("yxy", "yes");
			IntentUtil.start_activity(HomeActivity.this, ProductMenuActivity.class, map);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击who we are 弹出介绍对话框的实现函数
	 * */
	private void usWho() {
		whodialog = new ActivityWhoDialog(this);
		whodialog.show();
		// The lookup comes after show(), because the dialog's content view is in place by then.
		Button ok_cancel = (Button) whodialog.findViewById(R.id.whos_ok);
		ok_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				whodialog.cancel();
			}
		});

	}

	/**
	 * This is called directly from CheckNetworkState and shows the dialog itself. The dialog is
	 * not cancelable, so the user has to pick a button. Both buttons leave networkAvailable
	 * false, so opening the settings does not switch this activity's tasks back to the network.
	 */
	@Override
	 public Dialog onCreateDialog(int dialogId){
		  Dialog dialog = null;
		  // Only id 0 builds a dialog. Any other id returns null, and case 0 falls into default,
		  // which just breaks.
		  switch (dialogId) {
		  case 0:
			  CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					  this);
			  customBuilder
			  .setMessage("系统检测到您的手机未连接网络");
			  customBuilder.setPositiveButton("打开",
					  new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog,
						  int which) {
					  startActivity  (new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					  dialog.dismiss();
				  }

			  });

			  customBuilder.setNegativeButton("取消",
					  new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog,
						  int which) {
					  networkAvailable = false;
					  dialog.dismiss();
				  }
			  });
			  dialog = customBuilder.create();
			  dialog.show(); 
			  dialog.setCancelable(false);
		  default:
			  break;
		  } 
		  return dialog;        
	 }

	/**
	 * 检测网络连接函数
	 * */
	public void CheckNetworkState() {
		// A false networkAvailable sends all three download tasks in onCreate to their cache
		// branches. For that reason, this check must run before those tasks start.
		try {
			// If the check throws, the exception is only logged and networkAvailable stays true,
			// so all three tasks take their server branches.
			if (!LocalUtils.isNetworkAvailable(this)) {
				networkAvailable = false;
				onCreateDialog(0);
			} 
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}


	/**
	 * 从远程服务器获取热销洗涤的数据并进行相关数据的本地化操作
	 * */
	private void DownloadHotWashingData() {
		// Offline, the task decodes numbered files from beingPath Cache2/ and builds three price
		// labels from sprice, with "0" as the default. hotWashingList stays empty but non-null, so
		// the scroller is still set up. Online, it fetches the list and, when it is non-empty,
		// loads each picture through ImageUrlUtil.foring, builds the labels and saves the first
		// three items. It returns null only when an exception is caught.
		new AsyncTask<Integer, Integer, List<HotcategoryInfo>>() {
			@Override
			protected List<HotcategoryInfo> doInBackground(Integer... params) {
				try {
					hotWashingList.clear();
					if (!networkAvailable) {
						hotWashingBitmap.clear();
						File cacheDir = new File(beingPath + "Cache2/");
						File[] files = cacheDir.listFiles();
						if (!cacheDir.exists()) {
							CacheClear.clearsp(HomeActivity.this);
						}
						int count = files == null ? 0 : files.length; // 文件个数
						for (int x = 0; x < count; x++) {
							final String imageName = x + "";
							final String path = beingPath + "Cache2/";
							Bitmap bitmap = BitmapFactory.decodeFile(path
									+ imageName);
							hotWashingBitmap.add(bitmap);
						}
						hotWashingPrice.add("    服务价格 ￥"
								+ sprice.getString("one", "0"));
						hotWashingPrice.add("    服务价格 ￥"
								+ sprice.getString("two", "0"));
						hotWashingPrice.add("    服务价格 ￥"
								+ sprice.getString("three", "0"));
					} else {
						com.altatro.data.Message displayMsg = new com.altatro.data.Message(
								HttpUrl.getInstance(HomeActivity.this).URL_HOTproduct,
								new HashMap<String, String>() {
									private static final long serialVersionUID = 1L;
								});
						Type type = new TypeToken<List<HotcategoryInfo>>() {
						}.getType();
						// If sendMessage returns null, the size() call below throws, and the catch
						// turns that into a null result.
						hotWashingList = (List<HotcategoryInfo>) DataService.getInstance().sendMessage(
								displayMsg, type);
						if (hotWashingList.size() > 0) {
							hotWashingBitmap.clear();
							hotWashingPrice.clear();
							for (int x = 0; x < hotWashingList.size(); x++) {
								URL url = new URL(imgaeurl
										+ hotWashingList.get(x).getPIPicUrl1());
								// foring receives the index, the URL, both cache roots joined with
								// "Cache2/", the key "one" and hotWashingBitmap. The bitmaps shown
								// later come only from that list.
								ImageUrlUtil.foring(x, url, beingPath
										+ "Cache2/", cechPath + "Cache2/",
										"one", hotWashingBitmap,
										HomeActivity.this);
								// Labels are added in step with the items, so label x belongs to
								// item x in the scroller.
								hotWashingPrice.add("    服务价格￥ "
										+ hotWashingList.get(x)
												.getPIUnitPrice());
							}
							saveSpdata(hotWashingList);
						}
					}
					return hotWashingList;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public void onPostExecute(List<HotcategoryInfo> result) {

				// null means an exception was caught in doInBackground. An empty list still counts
				// as success and shows the network layout.
				if (result == null) {
					MyToast.showToast(HomeActivity.this,"从服务器获取失败,请过会再请求！");
				} else {
					showHasNetView();
					try {
						// scaledWidth is the display height scaled by the first picture's aspect
						// ratio: height × width ÷ height. For example, a 1280 display height and a
						// 300×200 picture give 1280 × 300 ÷ 200 = 1920.
						// If no picture loaded, get(0) throws and the empty catch skips the
						// scroller setup, but the click listener below is still attached.
						int displayHeight = getWindowManager().getDefaultDisplay()
								.getHeight();
						int scaledWidth = displayHeight
								* 1
								* hotWashingBitmap.get(0).getWidth()
								/ hotWashingBitmap.get(0).getHeight();
						scrollHotImage.setWidth(scaledWidth);
						scrollHotImage
								.setBitmapList(hotWashingBitmap, hotWashingPrice);
					} catch (Exception e) {

					}

					// Ids and titles come from the "id" and "name" preference files rather than
					// hotWashingList, so taps work in the offline branch too. Positions 0 to 2 map
					// to keys "one", "two" and "three". Any other position opens the details
					// screen with an empty map.
					scrollHotImage.setClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							int position = scrollHotImage.getPosition();
							if (position == 0) {
								map.put("product_id",
										sid.getString("one", "0"));
								map.put("product_title",
										stitle.getString("one", "0"));
							}
							if (position == 1) {
								map.put("product_id",
										sid.getString("two", "0"));
								map.put("product_title",
										stitle.getString("two", "0"));
							}
							if (position == 2) {
								map.put("product_id",
										sid.getString("three", "0"));
								map.put("product_title",
										stitle.getString("three", "0"));
							}
							IntentUtil.start_activity(HomeActivity.this, ProductdetailsActivity.class, map);
						}
					});

				}
			}
		}.execute();
	}

	/**
	 * 从远程服务器获取活动的数据并进行相关数据的本地化操作
	 * */
	private void downloadActivityData() {
		// Offline, the task decodes numbered files from beingPath Cache3/ and rebuilds three
		// entries that carry only the event ids from tid, defaulting to "0". Online, it fetches
		// the list, loads each picture with the key "two" into activityBitmap, and saves up to
		// three ids. Every path returns activityList. The result is null only when sendMessage
		// returned null, because the size() check then throws and the catch falls through to
		// return activityList.
		new AsyncTask<Integer, Integer, List<HuodongClass>>() {
			@Override
			protected List<HuodongClass> doInBackground(Integer... params) {
				try {
					activityList.clear();
					if (!networkAvailable) {
						activityList.clear();
						activityBitmap.clear();
						File cacheDir = new File(beingPath + "Cache3/");
						File[] files = cacheDir.listFiles();
						if (!cacheDir.exists()) {
							CacheClear.clearsp(HomeActivity.this);
						}
						int count = files == null ? 0 : files.length; // 文件个数
						for (int x = 0; x < count; x++) {
							final String imageName = x + "";
							final String path = beingPath + "Cache3/";
							Bitmap bitmap = BitmapFactory.decodeFile(path
									+ imageName);
							activityBitmap.add(bitmap);
						}
						HuodongClass oneHuodongjd = new HuodongClass();
						oneHuodongjd.setEventId(tid.getString("one", "0"));
						activityList.add(oneHuodongjd);
						HuodongClass twoHuodongjd = new HuodongClass();
						twoHuodongjd.setEventId(tid.getString("two", "0"));
						activityList.add(twoHuodongjd);
						HuodongClass threeHuodongjd = new HuodongClass();
						threeHuodongjd.setEventId(tid.getString("three", "0"));
						activityList.add(threeHuodongjd);
						return activityList;
					} else {
						// 通过服务器获取
						com.altatro.data.Message displayMsg = new com.altatro.data.Message(
								HttpUrl.getInstance(HomeActivity.this).URL_shouyejd,
								new HashMap<String, String>() {
									private static final long serialVersionUID = 1L;
								});
						Type type = new TypeToken<List<HuodongClass>>() {
						}.getType();
						activityList = (List<HuodongClass>) DataService.getInstance().sendMessage(
								displayMsg, type);
						if (activityList.size() > 0) {
							activityBitmap.clear();
							for (int x = 0; x < activityList.size(); x++) {
								URL url = new URL(activityList.get(x)
										.getEventPicUrl());
								ImageUrlUtil.foring(x, url, beingPath
										+ "Cache3/", cechPath + "Cache3/",
										"two", activityBitmap, HomeActivity.this);
							}
							// This needs at least two activities, or get(1) throws. The ids stored
							// as "one", "two" and "three" (the positions the banner click reads)
							// are all the offline branch can rebuild, as entries that carry only
							// an event id.
							SharedPreferences.Editor eventIdEditor = tid.edit();
							eventIdEditor.putString("one", activityList.get(0)
									.getEventId());
							eventIdEditor.putString("two", activityList.get(1)
									.getEventId());
							if (activityList.size() > 2) {
								eventIdEditor.putString("three", activityList.get(2)
										.getEventId());
							}
							eventIdEditor.commit();
							return activityList;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return activityList;
			}

			@Override
			public void onPostExecute(List<HuodongClass> result) {
				if (result != null) {
					try {
						int width = getWindowManager().getDefaultDisplay()
								.getWidth();
						// height = screen width × picture height ÷ picture width. For example, a
						// 1080 screen width and a 640×320 picture give 1080 × 320 ÷ 640 = 540. If
						// activityBitmap is empty, get(0) throws and the empty catch skips the
						// scroller setup.
						int height = width * 1 * activityBitmap.get(0).getHeight()
								/ activityBitmap.get(0).getWidth();
						scrollAvtivityImage.setHeight(height);
						scrollAvtivityImage.setBitmapList(activityBitmap);
						scrollAvtivityImage.start(3000);
					} catch (Exception e) {

					}
					scrollAvtivityImage.setClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// activityList is read when the tap happens, so the list must hold an
							// entry at the current position for positions 0 to 2. Other positions
							// open the details screen with an empty map.
							int position = scrollAvtivityImage.getPosition();
							HashMap<String, Object> map = new HashMap<String, Object>();
							if (position == 0) {
								map.put("act_id", activityList.get(0)
										.getEventId());
							}
							if (position == 1) {
								map.put("act_id", activityList.get(1)
										.getEventId());
							}
							if (position == 2) {
								map.put("act_id", activityList.get(2)
										.getEventId());
							}
							IntentUtil.start_activity(HomeActivity.this, Activitydetails.class, map);
						}
					});
				}
			}
		}.execute();
	}

}

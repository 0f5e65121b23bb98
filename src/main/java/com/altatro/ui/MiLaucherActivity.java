/*
 * Builds a user-centre screen with a back button, an about button, a share dialog, a login/logout
 * label driven by stored preferences, and a paged grid of six menu cells that each open another
 * screen. onCreate reads the "userinfo" preferences, wires the buttons, and calls init() to
 * prepare the layout params that the page-building loop then uses. It finishes by starting an
 * endless side-to-side animation. QQ sharing runs through qqShare and qqSharing and relies on the
 * shared mTencent instance, which onActivityResult feeds so the login and share listeners get
 * their results; Weibo results reach onResponse through responseListener, registered in woboShare
 * and again in onNewIntent.
 */
package com.altatro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altatro.dialog.ShareDialog;
import com.altatro.redbaby.activity.AboutActivity;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.redbaby.activity.ToPayMoneyActivity;
import com.altatro.redbaby.adapter.ShareAdapter;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;
import com.altatro.view.girdView.Configure;
import com.altatro.view.girdView.DateAdapter;
import com.altatro.view.girdView.DragGrid;
import com.altatro.view.girdView.ScrollLayout;
import com.altatro.view.girdView.ScrollLayout.PageListener;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implementing IWeiboHandler.Response lets the Weibo SDK hand share results back to this
 * activity's onResponse.
 */
public class MiLaucherActivity extends BaseActivity implements IWeiboHandler.Response{
	private ImageButton my_share;//分享
	private ImageView back_text;//返回

	// 轮播图
	private int screenWidth;
	private int screenHeight;
	private LinearLayout linear;//在这里相当于一层布局
	private ScrollLayout lst_views;//自定义视图
	private DragGrid gridView;
	/**
	 * Number of cells per grid page; onCreate also adds exactly this many menu labels, matching
	 * the six entries of the cells array in the grid click listener.
	 */
	public static final int PAGE_SIZE = 6;
	TranslateAnimation right;
	TranslateAnimation left;
	Animation up;
	Animation down;
	private ImageView delImage;
	private ImageView runImage;
	TextView tv_page;
	LinearLayout.LayoutParams param;
	/**
	 * Holds the labels "0" to "5"; each label is later parsed back into an index into the cells
	 * array.
	 */
	ArrayList<String> lstDate = new ArrayList<String>();
	ArrayList<DragGrid> gridviews = new ArrayList<DragGrid>();
	/**
	 * One list per page, filled with that page's slice of lstDate.
	 */
	ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
	private SharedPreferences sp;
	/**
	 * Only opened during logout, so its "car_number" file can be cleared along with the user info.
	 */
	private SharedPreferences numSp;
	private ImageButton uabout; // 关于页面
	private TextView userhome; // 注册与注销
	private String username;

	private Tencent mTencent;//腾讯分享
	
	ShareDialog dialog;//分享对话框

	IWeiboAPI mWeiboAPI = null;//新浪微博

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user);

		sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// 返回按钮
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A non-empty "state" extra means the caller wants ToPayMoneyActivity opened on
				// the way out; a null or empty extra just closes this screen.
				String state = getIntent().getStringExtra("state");
				
				if(!("".equals(state) || state == null)){
					IntentUtil.start_activity(MiLaucherActivity.this,ToPayMoneyActivity.class);
				}
				
				finish();
			}
		});
		// 分享按钮
		my_share = (ImageButton) findViewById(R.id.my_share_ibtn);

		my_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//分享的弹框
				dialog = new ShareDialog(MiLaucherActivity.this,
						0, -1);
				dialog.show();

				GridView shareView = (GridView) dialog
						.findViewById(R.id.share_gird);
				ShareAdapter shareAdapter = new ShareAdapter(
						MiLaucherActivity.this);
				shareView.setAdapter(shareAdapter);

				shareView
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// Positions 0 and 1 both go through qqShare and close the dialog;
								// every other position only shows a "not supported" toast and
								// leaves the dialog open.
								switch (position) {
								// 腾讯QQ
								case 0:
									qqShare();
									dialog.cancel();
									break;
								// 腾讯微博
								case 1:
									qqShare();
									dialog.cancel();
									break;
								default:
									MyToast.showToast(MiLaucherActivity.this, "目前暂不支持此功能");
									break;
								}

							}
						});
				TextView tv = (TextView) dialog.findViewById(R.id.share_cancel);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}
				});

			}
		});

		// 介绍
		uabout = (ImageButton) findViewById(R.id.uabout);
		uabout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				IntentUtil.start_activity(MiLaucherActivity.this,AboutActivity.class);
			}
		});
		// 注册与注销动态设计
		userhome = (TextView) findViewById(R.id.userhome);
		// When no userName is stored, the default "20" comes back, and the label then offers login
		// instead of logout.
		username = sp.getString("userName", "20");
		if (username == "20") {
			userhome.setText("登录");
			userhome.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finishing first means that backing out of the login screen does not return
					// to this one.
					finish();
					Intent intent = new Intent();
					intent.setClass(MiLaucherActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
		} else {
			userhome.setText("注销");
			userhome.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logout empties both the user-info and car-number preference files, then
					// relaunches this activity so onCreate runs again on empty data and shows the
					// login label.
					sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					numSp = getSharedPreferences("car_number",Context.MODE_PRIVATE);
					Editor ed = sp.edit();
					ed.clear().commit();
					sp.edit().clear().commit();
					numSp.edit().clear().commit();

					MyToast.showToast(MiLaucherActivity.this, "注销成功");
					finish();
					Intent intent = new Intent();
					intent.setClass(MiLaucherActivity.this, MiLaucherActivity.class);
					startActivity(intent);
				}
			});
		}


		lst_views = (ScrollLayout) findViewById(R.id.views);
		init();


		// 添加图片
		for (int i = 0; i < PAGE_SIZE; i++) {
			lstDate.add(i + "");
			lists.add(new ArrayList<String>());
		}
		// Page count is the number of labels divided by PAGE_SIZE, rounded up: 6 labels / 6 gives
		// 1 page, while 7 labels would give 2.
		Configure.countPages = (int) Math.ceil(lstDate.size()
				/ (float) PAGE_SIZE);
		// On first creation gridView is still null, so there are no old pages to remove.
		if (gridView != null) {
			lst_views.removeAllViews();
		}
		for (int i = 0; i < Configure.countPages; i++) {
			// Page i takes indexes i*PAGE_SIZE up to but not including the smaller of
			// (i+1)*PAGE_SIZE and the list size, so page 0 gets "0" to "5".
			for (int j = i * PAGE_SIZE; j < (i + 1) * PAGE_SIZE
					&& j < lstDate.size(); j++) {
				lists.get(i).add(lstDate.get(j));
			}
			// A page with fewer than PAGE_SIZE entries gets one null appended; with six labels the
			// single page is full and nothing is added.
			if (lists.get(i).size() < PAGE_SIZE) {
				lists.get(i).add(null);
			}
			linear = new LinearLayout(MiLaucherActivity.this);
			gridView = new DragGrid(MiLaucherActivity.this);
			gridView.setAdapter(new DateAdapter(MiLaucherActivity.this, lists.get(i)));
			gridView.setNumColumns(2);
			gridView.setHorizontalSpacing(0);// 设置列与列之间的空格
			// 判断屏幕的大小来调节间距
			if (screenWidth >= 700) {
				gridView.setVerticalSpacing(10);// 设置行与行之间的空格
				gridView.setHorizontalSpacing(5);
			} else {
				gridView.setVerticalSpacing(0);
				gridView.setHorizontalSpacing(0);
			}
			//图片单击事件
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped cell's label indexes this array, so label "2" opens
					// MyCouponsActivity; the labels and the array order have to stay in step.
					Class<?>[] cells = { MyorderActivity.class, MyaddressActivity.class, MyCouponsActivity.class,
							MyActivity.class, MyboxActivity.class, SuggestionActivity.class };
					IntentUtil.start_activity(MiLaucherActivity.this, cells[Integer.parseInt((String) parent.getItemAtPosition(position))]);
				}
			});
			gridView.setSelector(R.anim.grid_light);
			gridviews.add(gridView);
			// 将图片视图加入当前视图中
			linear.addView(gridviews.get(i), param);
			// 将图片视图加入到定义好的轮播视图中
			lst_views.addView(linear);
		}
		// 翻页监听
		lst_views.setPageListener(new PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
		//显示天线图片左右浮动
		runImage = (ImageView) findViewById(R.id.run_image);
		// runImage must be looked up before runAnimation, because that method starts the animation
		// on it immediately.
		runAnimation();
	}


	/**
	 * 一些初始化
	 */
	public void init() {
		Configure.init(MiLaucherActivity.this);
		// Every page container fills its parent with a 100 px right margin and a 30 px left
		// margin; only the top margin depends on width, 120 px on displays 700 px or wider and 90
		// px otherwise.
		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		if (screenWidth >= 700) {
			param.rightMargin = 100;
			param.leftMargin = 30;
			param.topMargin = 120;
		} else {
			param.rightMargin = 100;
			param.leftMargin = 30;
			param.topMargin = 90;
		}
	}

	public void runAnimation() {
		// 加载动画
		down = AnimationUtils.loadAnimation(MiLaucherActivity.this,
				R.anim.del_down);
		up = AnimationUtils.loadAnimation(MiLaucherActivity.this,
				R.anim.del_up);
		down.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				delImage.setVisibility(6);
			}
		});
		// With RELATIVE_TO_PARENT, an X value of -1 means one full parent width, so this leg
		// slides the image from its place one parent width to the left.
		right = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, -1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);

		// The reverse leg starts one parent width to the left and returns to the image's own
		// position.
		left = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);

		// Each leg lasts 25 seconds; fillAfter keeps the image at the leg's end position until the
		// next leg begins.
		right.setDuration(25000);
		left.setDuration(25000);
		right.setFillAfter(true);
		left.setFillAfter(true);

		// Each leg's end listener starts the other leg, so right and left alternate without
		// stopping after the first start below.
		right.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				runImage.startAnimation(left);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
		left.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				runImage.startAnimation(right);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		runImage.startAnimation(right);

	}

	/**
	 * @param pos
	 * 当前页
	 */
	public void setCurPage(int pos) {
		// 加载动画
		Animation aniScaleIn = AnimationUtils.loadAnimation(
				MiLaucherActivity.this, R.anim.scale_in);
		aniScaleIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	//QQ分享
	public void qqShare(){
		// Reuses the Tencent instance that LoginActivity holds statically; if it exists, sharing
		// starts at once.
		mTencent = LoginActivity.mTencent;
		if (mTencent != null) {
			qqSharing();
		} else {
			MyToast.showToast(MiLaucherActivity.this, "请先登录");
			// With no shared instance, a new one is created; if its session is not valid, it logs
			// out, logs in with the listed scopes, and shares only after onComplete.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					this.getApplicationContext());
			if (!mTencent.isSessionValid()) {
				mTencent.logout(this.getApplicationContext());
				mTencent
						.login(MiLaucherActivity.this,
								"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
										+ "upload_photo,add_share,add_topic,list_album,upload_pic,add_album,"
										+ "set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,"
										+ "match_nick_tips_weibo",
								new IUiListener() {

									@Override
									public void onError(UiError e) {
										MyToast.showToast(MiLaucherActivity.this, "登录失败");

									}

									@Override
									public void onComplete(JSONObject response) {
										qqSharing();
									}

									@Override
									public void onCancel() {

									}
								});
			}
		}
	}

	// 腾讯分享
	private void qqSharing() {
		// The bundle keys set below are the fields shareToQQ reads for the link, title, image,
		// summary and app name.
		if (mTencent != null) {
			Bundle params = new Bundle();

			params.putString("targetUrl",
					"http://www.app-share.example/download/app.apk");
			params.putString("title", "净衣宝APP");
			params.putString("imageUrl",
					"http://image.app-share.example/webimg/logo/ic_launcher.png");
			params.putString("summary",
					"便捷洗衣，掌上下单，足不出户乐享轻松生活！");

			params.putString("appName", "净衣宝");
			params.putString("site", "净衣宝YOUR_QQ_APP_ID");
			// QQ分享监听
			mTencent.shareToQQ(MiLaucherActivity.this, params, new IUiListener() {
				@Override
				public void onError(UiError e) {
					MyToast.showToast(MiLaucherActivity.this, "分享失败");
				}

				@Override
				public void onComplete(JSONObject response) {
					MyToast.showToast(MiLaucherActivity.this, "分享成功");
				}

				@Override
				public void onCancel() {
					MyToast.showToast(MiLaucherActivity.this, "QQ分享");
				}
			});
		}
	}

	//新浪微博分享
	private void woboShare() {
		// Creates and registers the Weibo API, attaches the current intent for responses, and
		// sends the message only when the installed client supports SDK sharing.
		mWeiboAPI = WeiboSDK
				.createWeiboAPI(MiLaucherActivity.this, "YOUR_WEIBO_APP_KEY");
		mWeiboAPI.responseListener(getIntent(), this);
		mWeiboAPI.registerApp();
		// 判断微博客户端是否支持SDK的分享功能，不支持时提示用户
		if (mWeiboAPI.isWeiboAppSupportAPI()) {
			reqMultiMsg();
		} else {
			MyToast.showToast(MiLaucherActivity.this, "当前微博版本不支持SDK分享");
		}

	}
	public void reqMultiMsg() {
		// ①创建微博分享消息对象
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();// 设置文本

		// ③ 发送请求信息
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction tag that identifies this
		// request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		mWeiboAPI.sendRequest(MiLaucherActivity.this, request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on to the Tencent instance so that its login and share listeners
		// learn the outcome; they are ignored when no instance exists.
		if (mTencent != null)
			mTencent.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Code 0 shows success, code 1 shows a cancellation, and code 2 shows the SDK's errMsg
		// with a failure note; any other code produces no toast.
		switch (baseResp.errCode) {
			case 0:		
				MyToast.showToast(MiLaucherActivity.this,"成功！！");
				break;
			case 1:
				MyToast.showToast(MiLaucherActivity.this, "用户取消！！");
				break;
			case 2:
				MyToast.showToast(MiLaucherActivity.this, baseResp.errMsg+":失败！！");
				break;
		}
	}
	// 调用分享图片时是通过getImageObj方法
		// 前提是要先在drawable目录下要有一张相应的图片
		public ImageObject getImageObj() {
			// Loads R.drawable.about and casts it to BitmapDrawable, so that resource must exist
			// and be a bitmap for the bitmap to be handed to the ImageObject.
			ImageObject imageObject = new ImageObject();
			BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(
					R.drawable.about);
			Log.i("-----------", "bitmapDrawable-->>" + bmpDraw);
			imageObject.setImageObject(bmpDraw.getBitmap());
			Log.i("-----------", "imageObject-->>" + imageObject);
			return imageObject;
		}
		@Override
		protected void onNewIntent(Intent intent) {
			// When the Weibo client returns to this activity, the new intent carries its response;
			// the response is passed on only if woboShare has already created mWeiboAPI.
			super.onNewIntent(intent);

			// 从微博返回到当前应用时，在此处接收微博客户端返回的数据
			if (mWeiboAPI != null) {
				mWeiboAPI.responseListener(intent, this);
			}
		}
		// 微博的目标网页
		public String getActionUrl() {

			// Appending the current time in milliseconds makes each call return a different URL
			// string.
			return "http://sina.com?eet" + System.currentTimeMillis();
		}

		// 调用分享文字时是通过getTextObj这个方法
		public TextObject getTextObj() {

			// Supplies the fixed promotional text that reqMultiMsg puts into the Weibo message.
			TextObject textObject = new TextObject();
			textObject.text = "能为您提供便捷的干洗服务，轻松、有趣、省事的慧生活。";
			return textObject;

		}
	
}

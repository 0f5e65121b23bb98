/*
 * Hosts five content activities in a TabActivity and drives them from a bar of five RadioButtons,
 * each of which switches tabs by tag and recolors the bar. The cart badge textShopCarNum and
 * tabHost are static so hosted activities can reach them; BrightLifesActivity writes the badge
 * directly. The count is kept as a string under shopcar_number in the car_number preferences.
 * onRestart and onResume fold any pending amount from add_number in the Add_number preferences
 * into that count. A first Back press arms exit for two seconds through handler, and a second
 * press ends the process.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.fragment.ProductMenuActivity;
import com.altatro.util.ExitManager;

public class GxkMainActivity extends TabActivity {
	//认定判断是否退出
	boolean ISExit=true;
	private RadioButton main_tab_home, main_tab_buy,
			main_tab_car, main_tab_catagory, main_tab_more;//五个切换按钮
 
	/**
	 * Static so other activities can update the cart badge; it is null until init runs.
	 */
	public static TextView textShopCarNum;
	/**
	 * Set by initTab; the click listeners in init select tabs through it by tag.
	 */
	public static TabHost tabHost;
	/**
	 * Assigned in onCreate before init, because init reads the cart count from it.
	 */
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		sp = getSharedPreferences("car_number", MODE_PRIVATE);
		// 设置键盘模式，键盘始终隐藏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// initTab runs first so the static tabHost is set before any bar listener can use it.
		initTab();//调用初始化的方法
		init();
		
		//把当前activity的实例放到Activity栈中去
		ExitManager.getInstance().addActivity(this);
		
		
		
	}

	/**
	 * init()中完成的功能，将主按钮组栏中的五个功能设置的break 、颜色、字体颜色等进行了设置。使之达到产生联动效果5个主按钮同生共死。
	 */
	public void init() {
		main_tab_home = (RadioButton) findViewById(R.id.main_tab_home);
		main_tab_catagory = (RadioButton) findViewById(R.id.main_tab_catagory);
		main_tab_car = (RadioButton) findViewById(R.id.main_tab_car);
		main_tab_buy = (RadioButton) findViewById(R.id.main_tab_buy);
		main_tab_more = (RadioButton) findViewById(R.id.main_tab_more);

		// Home is the first tab added in initTab, which the host shows at start, so the bar starts
		// with home's icon and color highlighted.
		main_tab_home.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.home_on, 0, 0);
		main_tab_home.setTextColor(Color.parseColor("#00B5EE"));
		textShopCarNum = (TextView) findViewById(R.id.textShopCarNum);//购物车数量的textview

		// A missing count shows as "0".
		textShopCarNum.setText(sp.getString("shopcar_number", "0"));

		// Every button click reloads the badge from preferences. It then sets its own icon to the
		// _on drawable with #00B5EE text and the other four to their _dft drawables with black
		// text, so one button looks selected. The tags passed to setCurrentTabByTag must match
		// those given in initTab.
		main_tab_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("home");// 切换内容
				textShopCarNum
						.setText(sp.getString("shopcar_number", "0"));
				main_tab_home.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.home_on, 0, 0);
				main_tab_home.setTextColor(Color.parseColor("#00B5EE"));
				main_tab_catagory.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cs_dft, 0, 0);
				main_tab_catagory.setTextColor(Color.parseColor("#000000"));
				main_tab_car.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.lanzi_dft, 0, 0);
				main_tab_car.setTextColor(Color.parseColor("#000000"));
				main_tab_buy.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.baodian_dft, 0, 0);
				main_tab_buy.setTextColor(Color.parseColor("#000000"));
				main_tab_more.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.more_dft, 0, 0);
				main_tab_more.setTextColor(Color.parseColor("#000000"));
			}
		});

		main_tab_catagory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("catagory");
				textShopCarNum
						.setText(sp.getString("shopcar_number", "0"));
				main_tab_home.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.home_dft, 0, 0);
				main_tab_home.setTextColor(Color.parseColor("#000000"));
				main_tab_catagory.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cs_on, 0, 0);
				main_tab_catagory.setTextColor(Color.parseColor("#00B5EE"));
				main_tab_car.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.lanzi_dft, 0, 0);
				main_tab_car.setTextColor(Color.parseColor("#000000"));
				main_tab_buy.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.baodian_dft, 0, 0);
				main_tab_buy.setTextColor(Color.parseColor("#000000"));
				main_tab_more.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.more_dft, 0, 0);
				main_tab_more.setTextColor(Color.parseColor("#000000"));
			}
		});

		main_tab_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("car");
				textShopCarNum
						.setText(sp.getString("shopcar_number", "0"));
				main_tab_home.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.home_dft, 0, 0);
				main_tab_home.setTextColor(Color.parseColor("#000000"));
				main_tab_catagory.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cs_dft, 0, 0);
				main_tab_catagory.setTextColor(Color.parseColor("#000000"));
				main_tab_car.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.lanzi_on, 0, 0);
				main_tab_car.setTextColor(Color.parseColor("#00B5EE"));
				main_tab_buy.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.baodian_dft, 0, 0);
				main_tab_buy.setTextColor(Color.parseColor("#000000"));
				main_tab_more.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.more_dft, 0, 0);
				main_tab_more.setTextColor(Color.parseColor("#000000"));
			}
		});

		main_tab_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("buy");
				textShopCarNum
						.setText(sp.getString("shopcar_number", "0"));
				// 设置切换之后文字的颜色和图目
				main_tab_home.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.home_dft, 0, 0);
				main_tab_home.setTextColor(Color.parseColor("#000000"));
				main_tab_catagory.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cs_dft, 0, 0);
				main_tab_catagory.setTextColor(Color.parseColor("#000000"));
				main_tab_car.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.lanzi_dft, 0, 0);
				main_tab_car.setTextColor(Color.parseColor("#000000"));
				main_tab_buy.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.baodian_on, 0, 0);
				main_tab_buy.setTextColor(Color.parseColor("#00B5EE"));
				main_tab_more.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.more_dft, 0, 0);
				main_tab_more.setTextColor(Color.parseColor("#000000"));
			}
		});
		main_tab_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("more");
				textShopCarNum
						.setText(sp.getString("shopcar_number", "0"));
				main_tab_home.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.home_dft, 0, 0);
				main_tab_home.setTextColor(Color.parseColor("#000000"));
				main_tab_catagory.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.cs_dft, 0, 0);
				main_tab_catagory.setTextColor(Color.parseColor("#000000"));
				main_tab_car.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.lanzi_dft, 0, 0);
				main_tab_car.setTextColor(Color.parseColor("#000000"));
				main_tab_buy.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.baodian_dft, 0, 0);
				main_tab_buy.setTextColor(Color.parseColor("#000000"));
				main_tab_more.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.more_on, 0, 0);
				main_tab_more.setTextColor(Color.parseColor("#00B5EE"));
			}
		});
	}
	
	/***
	 * 将五个标签页及其对应的activity添加到tabHost中
	 */
	@SuppressWarnings("deprecation")
	public void initTab()
	{
		// Tabs are added in bar order, and the tag of each is the string the matching listener in
		// init selects.
		tabHost = this.getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home")
				.setIndicator("home")
				.setContent(new Intent(this, HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("catagory")
				.setIndicator("catagory")
				.setContent(new Intent(this, ProductMenuActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("car")
				.setIndicator("car")
				.setContent(new Intent(this, MyboxActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("buy")
				.setIndicator("buy")
				.setContent(
						new Intent(this, BrightLifesActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("more")
				.setIndicator("more")
				.setContent(new Intent(this, MoreActivity.class)));
	}

	
	
	/**
	 * Title:dispatchKeyEvent Description:退出判断处理函数
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of Back is handled, and key repeats fall through. While
		// ISExit is true a press only shows the toast and clears it. A second press within 2 s
		// finishes and ends the process; after that the handler sets ISExit again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (ISExit) {
				ISExit = false;
				Toast.makeText(getApplicationContext(), "再按一次退出干洗客",
						Toast.LENGTH_SHORT).show();
				// The handler's only job is to set ISExit again and disarm the second press.
				handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				finish();
				System.exit(0);
				}
				return true;
			}
			// Other keys, Back releases and repeats take the default handling.
			return super.dispatchKeyEvent(event);
		}
		
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				ISExit = true;
			};
		};
		
		//当GxkMainActivity重新启动时
		protected void onRestart() {
			// The pending amount lives in separate preferences from the count it is added to.
			SharedPreferences nsp = getSharedPreferences("Add_number", MODE_PRIVATE);
			String add_numString = nsp.getString("add_number", "0");// 从本地取适量
			String org_numString = sp.getString("shopcar_number", "0");// 从本地取原有的量
			int add_num = Integer.parseInt(add_numString);
			int org_num = Integer.parseInt(org_numString);
			// Worked example: shopcar_number "2" and add_number "3" give 5, which is shown and
			// stored, and add_number goes back to "0". A negative pending amount is applied the
			// same way, since only zero is skipped. A stored value that is not a number makes
			// Integer.parseInt throw.
			if (add_num != 0) {
				org_num += add_num;// 原有量加上适量，获得新的要显示的量
				textShopCarNum.setText(org_num + "");// 新内容输入
				// commit writes synchronously, so the new count is saved before the pending value
				// is cleared.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("shopcar_number", org_num + "");// 输入新内容到本地
				editor.commit();
				SharedPreferences.Editor pendingEditor = nsp.edit();
				// Zeroing the pending amount matters because onResume follows onRestart and
				// repeats this merge; without it the same amount would be added twice.
				pendingEditor.putString("add_number", "0");
				pendingEditor.commit();
			}else {
				// With nothing pending, the stored count is simply redisplayed.
				textShopCarNum.setText(sp.getString("shopcar_number", "0"));// 从本地取内容，进行显示
			}
			super.onRestart();
		}
		
		//当GxkMainActivity恢复时
		protected void onResume() {
			// Same merge as onRestart. It also covers the first start, when onRestart is not
			// called. After a restart it finds add_number already zeroed and only redisplays the
			// stored count.
			SharedPreferences nsp = getSharedPreferences("Add_number", MODE_PRIVATE);
			String add_numString = nsp.getString("add_number", "0");// 从本地取适量
			String org_numString = sp.getString("shopcar_number", "0");// 从本地取原有的量
			int add_num = Integer.parseInt(add_numString);
			int org_num = Integer.parseInt(org_numString);
			if (add_num != 0) {
				org_num += add_num;// 原有量加上适量，获得新的要显示的量
				textShopCarNum.setText(org_num + "");// 新内容输入
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("shopcar_number", org_num + "");// 输入新内容到本地
				editor.commit();
				SharedPreferences.Editor pendingEditor = nsp.edit();
				pendingEditor.putString("add_number", "0");
				pendingEditor.commit();
			}else {
				textShopCarNum.setText(sp.getString("shopcar_number", "0"));// 从本地取内容，进行显示
			}
			super.onResume(); 
		}
		
}

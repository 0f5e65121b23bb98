/*
 * Settings-style "more" screen that routes row taps through one click handler to other screens, a
 * dialer intent, a cache-clearing confirmation dialog, a push-message toggle and a version check.
 * Tapping the push row flips checkbox2. The checkbox's change listener then starts or stops the
 * app's message service, so the service follows the checkbox state. The version check runs a
 * request on an AsyncTask and compares the first returned version with the installed versionName.
 * A differing result goes to the handler, which reformats the update notes and opens
 * UpdateManager's dialog.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.data.DataCleanManager;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.CustomDialog;
import com.altatro.redbaby.activity.AboutActivity;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.update.UpdateManager;
import com.altatro.util.CacheClear;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;
import com.altatro.util.LocalUtils;
import com.altatro.vo.VisionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener{
	private TextView tiltle;
	private ImageButton userhome;
	private TableLayout huodong;  //活动
	private TableRow help;  //帮助中心
	private TableRow suggestion;  //意见反馈
	private TableRow call; //电话客服
	private TableRow cleanhc; //清理缓存
	private TableRow hdorder; //活动订单（wifi状态下显示图片）
	private TableRow pushMsg; //消息推送
	private TableRow about; //关于
	private TableRow update; //版本更新
	private CheckBox checkbox1,checkbox2;
	private UpdateManager mUpdateManager;
	/**
	 * Holds the list last received from the update check; the handler replaces it and reads only
	 * element 0.
	 */
	private List<VisionInfo> vision = new ArrayList<VisionInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_more);
		// Must follow setContentView, because every lookup in this helper searches the layout that
		// was just inflated.
		findViewById();
	}

	/**
	 * 初始化控件
	 */
	private void findViewById(){
		tiltle = (TextView) findViewById(R.id.title_text);
		tiltle.setText("更多");
		userhome = (ImageButton) findViewById(R.id.userhome);
		huodong = (TableLayout) findViewById(R.id.huodong);
		help = (TableRow) findViewById(R.id.more_help);
		suggestion = (TableRow) findViewById(R.id.more_suggestion);
		call = (TableRow) findViewById(R.id.more_call);
		cleanhc = (TableRow) findViewById(R.id.more_clean);
		checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
		checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
		
		hdorder = (TableRow) findViewById(R.id.hdorder);
		hdorder.setVisibility(View.GONE);// 隐藏
		pushMsg = (TableRow) findViewById(R.id.orderdetail);
		about = (TableRow) findViewById(R.id.more_about);
		update = (TableRow) findViewById(R.id.update);
		
		
		setOnclick();
	}
	/**
	 * 按钮事件
	 */
	private void setOnclick(){
		userhome.setOnClickListener(this);
		huodong.setOnClickListener(this);
		help.setOnClickListener(this);
		suggestion.setOnClickListener(this);
		call.setOnClickListener(this);
		cleanhc.setOnClickListener(this);
		hdorder.setOnClickListener(this);
		pushMsg.setOnClickListener(this);
		about.setOnClickListener(this);
		update.setOnClickListener(this);
		// Only checkbox2 gets a change listener, so any change to it, whether from a direct tap or
		// from checkedMsg, ends in pushMessage.
		checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				pushMessage(isChecked);
			}
		});
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the orderdetail case belongs to the pushMsg row
		// registered above.
		switch(v.getId()){
		case R.id.userhome:
			IntentUtil.start_activity(this, MiLaucherActivity.class);
			break;
		case R.id.huodong:
			IntentUtil.start_activity(this, AcActivity.class);
			break;
		case R.id.hdorder:
			checkWifi();
			break;
		case R.id.orderdetail:
			checkedMsg();
			break;
		case R.id.more_call:
			call();
			break;
		case R.id.more_clean:
			showNoticeDialog();
			break;
		case R.id.more_help:
			IntentUtil.start_activity(this, helpActivity.class);
	    	break;
		case R.id.more_suggestion:
			IntentUtil.start_activity(this, SuggestionActivity.class);
			break;
		case R.id.update:
			checkVersion();
			break;
		case R.id.more_about:
			IntentUtil.start_activity(this, AboutActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void checkWifi(){
		if(checkbox1.isChecked()){//如果是选中状态的话就设置为非选中状态，用户再次点击时候即为切换
			checkbox1.setChecked(false);
		}
		else{
			checkbox1.setChecked(true);
		}
	}
	
	/**
	 * Flipping checkbox2 fires its change listener, so a tap on the push row ends in pushMessage
	 * with the new state.
	 */
	private void checkedMsg(){
		if(checkbox2.isChecked()){//如果是选中状态的话就设置为非选中状态，用户再次点击时候即为切换
			checkbox2.setChecked(false);
		}
		else{
			checkbox2.setChecked(true);			
		}
	}
	private void pushMessage(boolean isChecked){
		if (isChecked) {
			MyToast.showToast(this, "消息推送已开启");
			Intent intent = new Intent();
			// Both branches build the same intent, and setPackage limits it to this app's own
			// package, so startService and stopService address the same component; only the call
			// and the toast differ.
			intent.setAction("com.altatro.service.action.MY_SERVICE").setPackage(getPackageName());
			startService(intent);
		} else {
			MyToast.showToast(this, "消息推送已关闭");
			Intent intent = new Intent();
			intent.setAction("com.altatro.service.action.MY_SERVICE").setPackage(getPackageName());
			stopService(intent);
		}
	}
	
   /*
    * 更改购物车数量变化
    */
    @Override
	protected void onResume() {
    	// changeCarNum runs only for a logged-in user, and it runs before super.onResume.
    	if(islogin()){
    	changeCarNum();
    	}
		super.onResume();
	}
	
	private void changeCarNum(){
    	SharedPreferences numSp = getSharedPreferences("car_number", MODE_PRIVATE);
    	// Writes straight into a static TextView held by GxkMainActivity; the count comes from the
    	// "car_number" preferences, with "0" when no count is stored.
    	GxkMainActivity.textShopCarNum.setText(numSp.getString("shopcar_number", "0"));
    }
    
    private boolean islogin(){//是否已经登录
    	SharedPreferences pref = getSharedPreferences("userinfo", MODE_PRIVATE); //获取userinfo
    	// "20" is the default returned when no "userName" is stored, so a missing name and a
    	// stored "20" both count as logged out.
    	if(pref.getString("userName", "20").equals("20")) return false;
    	else return true;
    }
    /**
     * 版本检测更新
     */
    private void checkVersion(){
    	// The request only starts when the network check passes; otherwise the user just sees a
    	// connection error toast.
    	if(LocalUtils.isNetworkAvailable(this)){
    		new AsyncTask<Integer, Integer, List<VisionInfo>>() {

				@Override
				protected List<VisionInfo> doInBackground(Integer... params) {
					List<VisionInfo> list = null;
					try {
						com.altatro.data.Message message = new com.altatro.data.Message(HttpUrl.URL_update, new HashMap<String, String>(){
							private static final long serialVersionUID = 1L;
						});
						// The TypeToken passes the full generic type List<VisionInfo> so the
						// response parses into that list; any exception leaves list null.
						list = (List<VisionInfo>) DataService.getInstance().sendMessage(message, new TypeToken<List<VisionInfo>>(){}.getType());
					} catch ( Exception e ) {
					}
					return list;
				}

				@Override
				protected void onPostExecute(List<VisionInfo> result) {
					// Null means the request threw and an empty list holds no version; either way the
					// user is told the check failed.
					if(null != result && !result.isEmpty()) {
						// Compares the installed versionName with the first entry's version number
						// as plain strings, so any difference, older or newer, leads to the update
						// dialog; e.g. installed "1.2" against server "1.3" sends message 0 with
						// the whole list.
						if(getVersion().equals(result.get(0).getVVerNumber())){
							MyToast.showToast(MoreActivity.this, "您的版本已经是最新的！");
						}else{
							// Message 0 carries the result list in obj; the handler ignores what
							// and reads obj.
							handler.obtainMessage(0,result).sendToTarget();
						}
					}else{
						MyToast.showToast(MoreActivity.this, "获取信息失败");
					}
					super.onPostExecute(result);
				}
	    	}.execute();
    	 
    	}else{
    		MyToast.showToast(this, "网络连接异常！");
    	}
    
    }
    /**
	 * 接受消息，更新数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			vision = (ArrayList<VisionInfo>)msg.obj;
			String updateContent = vision.get(0).getVUpdateContent();
			StringBuffer buffer = new StringBuffer();
			// Each '+' in the notes becomes "\n\r\n" and every other character is copied, so "fix
			// A+fix B" becomes "fix A", a line break, then "fix B".
			for(int i=0;i<updateContent.length();i++){
				if ("+".equals(String.valueOf(updateContent.charAt(i)))) { 
		        	buffer.append("\n\r\n"); 
				  }else{
					  buffer.append(String.valueOf(updateContent.charAt(i)));
				  }
			}
			String message = buffer.toString();
			/* 设置检测更新apk */
			mUpdateManager = new UpdateManager(MoreActivity.this,message);
			mUpdateManager.showNoticeDialog();
		};
	};
	
	
    private String getVersion(){ //获得当前版本号
    	PackageManager manager; 
    	PackageInfo info = null; 
    	// Stays null if the package lookup throws, so the caller can receive null.
    	String version = null;
    	try {
    		manager = this.getPackageManager(); 
    		 info = manager.getPackageInfo(this.getPackageName(), 0); 
    		version = info.versionName; 
         } catch (Exception e) { 
             
             e.printStackTrace();      
    	 }
    	return version; 
    }
    
	
	protected void call() {
		// ACTION_DIAL only opens the dialer with the number filled in, and the user still places
		// the call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
		startActivity(callIntent);
	}

	/**
	 * 弹出对话框提示
	 */
	public void showNoticeDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("温馨提示");
		customBuilder.setMessage("您确定要清除缓存吗？");
		customBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// On confirm, the cached files, the shared preferences and then the
						// application data are cleared, and only after that does the dialog close
						// and the done toast show.
						CacheClear.cache_file();
						CacheClear.clearsp(getBaseContext());
						DataCleanManager.cleanApplicationData(getBaseContext());
						dialog.dismiss();
						MyToast.showToast(MoreActivity.this, "清除缓存完毕");
					}
				});

		customBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});

		Dialog dialog = customBuilder.create();
		dialog.show();
		// With this false, back presses and outside taps do not close the dialog, so only the two
		// buttons do.
		dialog.setCancelable(false);
	}
	
	
	
	
	
}

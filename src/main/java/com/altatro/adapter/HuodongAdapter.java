/*
 * Lists activities (ActivInfo) and lets the user sign up for one. getView builds each row once per
 * position and keeps it in topicHashMap. Tapping a row's attend text does one of two things. If no
 * user name is stored in the "userinfo" preferences, it opens a login dialog through checkLogin.
 * Otherwise it posts the encrypted activity id and user name through HttpUtils. Replies come back
 * through the shared handler, which routes them to getAvtivityResult or getLoginResult. Fields
 * such as p_dialog and userName are written by the click that starts a request and read when its
 * reply arrives.
 */
package com.altatro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.ActivityDialog;
import com.altatro.dialog.ActivityLoginDialog;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.ActivInfo;
import com.altatro.redbaby.activity.RegisterActivity;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.MD5;
import com.altatro.util.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HuodongAdapter extends BaseAdapter {

	private List<ActivInfo> mTopicsList = new ArrayList<ActivInfo>();
	private Context mContext;

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> topicHashMap = new HashMap<Integer, View>();
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	class ViewHolder {
	}

	public HuodongAdapter(Context context, List<ActivInfo> datas) {
		this.mContext = context;
		this.mTopicsList = datas;
		// 根据自定义的Item布局加载布局
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		// Read at click time, not here, so a login saved after construction is seen by the next
		// tap.
		sp = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	public int getCount() {
		return mTopicsList.size();
	}

	public Object getItem(int pos) {
		return mTopicsList.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}
	
	 private String username;
	 SharedPreferences sp;
	 /**
	  * userName and passWord hold the text typed into the login dialog; getLoginResult compares
	  * the server reply against userName.
	  */
	 public String userName = "";
	 public String passWord = "";
	 ActivityDialog dialog;
	 private TextView apply_number;
	 private TextView apply_sumbit;
	 /**
	  * Shown before a sign-up request; it is dismissed by getAvtivityResult or by the failure case
	  * in the handler.
	  */
	 ProgressDialog p_dialog;
	 private ActivityLoginDialog logdin_dialog;
	private EditText name;
	private EditText psw;
	private Button login_btn;
	private Button cancel_btn;
	private TextView register;
	 @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					// msg.obj is taken to be the raw reply text.
					getAvtivityResult(msg.obj.toString());
					break;
				case 1:
					getLoginResult(msg.obj.toString());
					break;
				case 99:
					MyToast.showToast(mContext, R.string.string_tv_label_conn_failed);
					// The null check is needed because a 99 can come from a login request, which
					// never shows a progress dialog.
					if (p_dialog != null) {
						p_dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
			
		};

	public View getView(final int pos, View v, ViewGroup vg) {
		// A cached row is returned without rebinding, so a changed item at an already built
		// position is not redrawn.
		View mView = topicHashMap.get(pos);
		if (mView == null) {
			mView = (RelativeLayout) layoutInflater.inflate(R.layout.huodong_item, null);

			TextView header = (TextView) mView.findViewById(R.id.header);
			TextView renshu = (TextView) mView.findViewById(R.id.renshu);
			TextView shijian = (TextView) mView.findViewById(R.id.shijian);
			TextView money = (TextView) mView.findViewById(R.id.money);

			TextView attend = (TextView) mView.findViewById(R.id.huodong_item_canjia);
			
			final ImageView image = (ImageView) mView.findViewById(R.id.topic_image);
			topicHashMap.put(pos, mView);
			final ActivInfo activInfo = mTopicsList.get(pos);
			header.setText(activInfo.getActTitle());
			renshu.setText(activInfo.getActPnumber()+"人");
			shijian.setText(activInfo.getActStime());
			money.setText(activInfo.getActNeedMoney());
			// A missing fee shows "免费" (free); otherwise 元 is appended. This overwrites the text
			// set on the line above.
			if(activInfo.getActNeedMoney() == null){
				
				money.setText("免费");
			}else{
				
				money.setText(activInfo.getActNeedMoney()+"元");
			}
			
			attend.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// "20" is the stored default when no user is logged in
					username = sp.getString("userName", "20");
					if(username.equals("20")){
						checkLogin();
					}else{
						// The progress dialog stays up until the reply or the failure message
						// dismisses it.
						p_dialog = ProgressDialog.show(mContext, "请等待","正在提交您的报名信息", true);
							try {
								String url = HttpUrl.getInstance(mContext).URL_regAct;
								JSONObject params = new JSONObject();
								// pos is captured as final, so the click always sends this row's
								// activity id; both ids are AES-encrypted before they go into the
								// JSON body.
								params.put("RegActId", AES.Encrypt(mTopicsList.get(pos).getActId()));
								params.put("RegId", AES.Encrypt(username));
								HttpUtils.getHttpResult(url, 0, 99, handler, params);
							} catch (Exception e) {
								e.printStackTrace();
							}
						 
					}
					
					
				}
			});

			// A locally cached picture is used only if loadCacheFile returns a path that exists on
			// disk; otherwise the picture is downloaded.
			String appIconPath = null;
			try {
				appIconPath = DataService.getInstance().loadCacheFile(
						activInfo.getActPicUrl1());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appIconPath != null && new File(appIconPath).exists()) {
				image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
			} else {
				// With no picture URL, no download starts and the image keeps whatever the layout
				// gives it.
				if (activInfo.getActPicUrl1() != null
						&& activInfo.getActPicUrl1().length() > 0) {
					DataService.getInstance().getHttpBitmapByThread(
							activInfo.getActPicUrl1(),
							new BitmapCompleteListener() {
								public void complete(Bitmap bitmap) {
									if (bitmap != null) {
										image.setImageBitmap(bitmap);
									} else {
										image.setImageResource(R.drawable.topic_default);
									}
								}
							}, true);

				}
			}
		}
		return mView;
	}
	/**
	 * Opens a non-cancelable login dialog and wires its register, login and cancel controls. The
	 * reply to a login arrives later through the handler as what 1.
	 */
	public void checkLogin(){
		logdin_dialog =new ActivityLoginDialog(mContext);
		logdin_dialog.show();
		logdin_dialog.setCancelable(false);
		name =(EditText) logdin_dialog.findViewById(R.id.dialog_login_name_edit);
		psw =(EditText) logdin_dialog.findViewById(R.id.dialog_login_pwd_edit);
		login_btn =(Button) logdin_dialog.findViewById(R.id.dialog_login_text);
		cancel_btn =(Button) logdin_dialog.findViewById(R.id.dialog_cancel_text);
		register = (TextView) logdin_dialog.findViewById(R.id.dialog_loginl_re);
		register.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Starts registration, closes the dialog and finishes the host screen; the cast
				// below requires mContext to be an Activity.
				IntentUtil.start_activity(mContext, RegisterActivity.class);	
				logdin_dialog.cancel();
				((Activity) mContext).finish();
				
			}
		});
		login_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				userName = name.getText().toString().trim();
				passWord = psw.getText().toString().trim();
					// checkChar shows a toast and returns false when either field is empty, and
					// the dialog then stays open for another try.
					if(checkChar(userName, passWord)){
						try {
							String url = HttpUrl.getInstance(mContext).URL_logo;
							JSONObject params = new JSONObject();
							params.put("LogUserId", AES.Encrypt(userName));
							// The user id is AES-encrypted and the password is sent only as its
							// MD5 digest.
							params.put("LogPassword", MD5.digest(passWord));
							HttpUtils.getHttpResult(url, 1, 99, handler, params);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The dialog closes as soon as the request is sent, before the reply comes
						// back.
						logdin_dialog.cancel();
					}
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				logdin_dialog.cancel();
			}
		});
	}

	/**
	 * Strips the first and last characters of the reply, so a reply "\"4\"" becomes 4. A reply
	 * shorter than two characters throws.
	 */
	private void getAvtivityResult(String result){
	    String number =result.substring(1, result.length()-1);
	
	    // Codes -1, 2 and 3 mean sign-up failed ("报名失败"), and 4 means the activity was already
	    // joined. Any other value is treated as success and shown in ActivityDialog.
	    if(number.equals("-1")||number.equals("2") || number.equals("3")){
	    	MyToast.showToast(mContext, "报名失败");
	    	p_dialog.dismiss();
	    }else if(number.equals("4")){
	    	MyToast.showToast(mContext, "活动不可重复参加");
	    	p_dialog.dismiss();
	    }else{
	    	p_dialog.dismiss();
	    	// On success a value of 1 is replaced by "暂无优惠券" (no coupon yet); any other value is
	    	// displayed as it stands.
	    	if("1".equals(number)){
				number ="暂无优惠券";
			}
	    
	    	dialog =new ActivityDialog(mContext);
	    	dialog.show();
	    	apply_number =(TextView) dialog.findViewById(R.id.apply_succed_number);
	    	
	    	apply_number.setText(number);
	    	
	    	apply_sumbit =(TextView) dialog.findViewById(R.id.apply_sumbit_number);
	    	apply_sumbit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
				
					dialog.cancel();
				}
			});
	    	
	    	
	    }
	
	}

	/**
	 * Returns true only when both the name and the password are non-null and non-empty, and toasts
	 * which one is missing otherwise.
	 */
	private boolean checkChar(String userName,String password){
		boolean valid =false;
		if(userName == null ||"".equals(userName)){
			MyToast.showToast(mContext, "用户名不能为空");
			
		}else if(password ==null ||"".equals(password)){
			MyToast.showToast(mContext, "密码不能为空");
			
		}else{
			valid = true;	
		}
		return valid;
	}
	private void getLoginResult(String result){
		// The reply is trimmed the same way; login counts as successful only when it equals the
		// typed user name exactly.
		String str = result.substring(1, result.length()-1);
		if(userName.equals(str)){
			SharedPreferences.Editor ed =sp.edit();
			ed.putString("userName", userName);
			// Only the name is persisted; any stored "userPwd" entry is removed.
			ed.remove("userPwd");
			ed.commit();
			MyToast.showToast(mContext, "登录成功");
		}else{
			MyToast.showToast(mContext, "用户名或密码错误");
		}

	}
}

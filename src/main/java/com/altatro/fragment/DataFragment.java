/*
 * Shows one product category as a list and lets a logged-in user add its items to a locally
 * counted basket. onCreateView reads the selected position from ProductMenuActivity and turns it
 * into a category URL. loadClassData then fetches the list on an AsyncTask, stores it in the
 * category field, and posts message 0 to the handler, which binds the list to the ListView.
 * Messages 1, 2 and 4 carry a list position and either open that item's detail screen or request
 * adding it to the basket. The basket count lives in the car_number preferences and is mirrored
 * into GxkMainActivity's counter unless source is yes.
 */
package com.altatro.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.adapter.DataAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.model.HotcategoryInfo;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MiLaucherActivity;
import com.altatro.ui.ProductdetailsActivity;
import com.altatro.ui.R;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.LocalUtils;
import com.altatro.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DataFragment extends Fragment implements View.OnClickListener{
	/**
	 * Replaced as a whole by loadClassData; handler cases 1, 2 and 4 index into whatever list it
	 * holds at that moment.
	 */
	private List<HotcategoryInfo> category = new ArrayList<HotcategoryInfo>();
	private ListView classGrid;
	TextView connection_info;
	/**
	 * Position of the chosen title tab, 0 to 5 for a known category, copied from
	 * ProductMenuActivity in onCreateView.
	 */
	private int index=0;
	private DataAdapter categoryAdapter;
	private LinearLayout pro;
	private ImageView noservice_image;
	/**
	 * Basket count as last written by chageGxkMainNum, kept as the string shown on the main screen
	 * counter.
	 */
	private String carNum;
	private LinearLayout ll_no_network;
	private RelativeLayout ll_has_network;
	/**
	 * Value of the yxy intent extra; when it equals yes, the main screen counter is left
	 * untouched.
	 */
	private String source;
	private SharedPreferences userInfo;
	/**
	 * Stored userName, or the default 20 when none is stored, which isLogin treats as logged out.
	 */
	private String username;
	private ImageButton userHome;
	private ImageView showMenu;

	/**
	 * Runs on the main thread, so view updates from the loader and from HTTP results pass through
	 * here. Cases 1, 2 and 4 expect msg.obj to be an Integer position into category; case 3
	 * expects the server reply as text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
			       // obj holds the loaded list, but loadData reads the category field instead,
			       // which refers to the same list after a successful load.
			       loadData();//将请求结果绑定到adapter
				  showHasNetView();
					pro.setVisibility(View.GONE);
				break;
			case 1:	//点击加载二级菜单	
				int pos=(Integer)msg.obj;
				HotcategoryInfo categoryInfo=category.get(pos);
				gotoAppList(categoryInfo.getPIItemCode(),categoryInfo.getPIItemName(),categoryInfo.getPIPicUrl1());
				break;
			case 2://点击加入干洗蓝，向服务器请求
				int possion=(Integer) msg.obj;
				putCar(category.get(possion).getPIItemCode(), "1");//请求服务器
				break;
			case 3: //加入干洗蓝，服务器返回结果
				putShopCarResult(msg.obj.toString().trim());
				break;
				case 4: //跳入二级
				int poss=(Integer) msg.obj;
				HotcategoryInfo categoryin=category.get(poss);
				gotoAppList(categoryin.getPIItemCode(),categoryin.getPIItemName(),categoryin.getPIPicUrl1());
				break;
			case 99:
				MyToast.showToast(getActivity(),R.string.string_tv_label_conn_failed);	
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The index must be read before getLoadUrl; TitleFragment.data sets it on the activity
		// before creating this fragment, so each new instance loads the tab that was clicked.
		this.index = ((ProductMenuActivity)getActivity()).index;
		View view = inflater.inflate(R.layout.data_fragment, container, false);
		findViewById(view);
		String path = getLoadUrl(index);
	    loadClassData(path);//加载一级菜单信息
		// Assigned after the load starts, but it is only consulted later, in onResume and when the
		// basket count changes.
		source = getActivity().getIntent().getStringExtra("yxy");
		return view;
	}
	private void findViewById(View view){
		classGrid = (ListView) view.findViewById(R.id.data_list);
		noservice_image=(ImageView)view.findViewById(R.id.noservice_image);
		pro=(LinearLayout)view.findViewById(R.id.progressBar1_grement);
		ll_no_network = (LinearLayout) view.findViewById(R.id.ll_no_network);
		connection_info = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.connection_no_network, ll_no_network).findViewById(R.id.connection_info);
		ll_has_network = (RelativeLayout) view.findViewById(R.id.ll_has_network);
		userHome=(ImageButton)view.findViewById(R.id.userhome);
		showMenu =(ImageView)view.findViewById(R.id.back_text);
		showMenu.setOnClickListener(this);
		userHome.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		// Re-read on every resume, so a change to the stored userName made while this screen was
		// hidden is seen before isLogin is next used.
		userInfo = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		username = userInfo.getString("userName", "20");
		refershNum();
		super.onResume();
	}
	/**
	 * isShow controls whether the please-log-in toast appears, so silent callers such as
	 * refershNum can use the same check.
	 */
	private boolean isLogin(boolean isShow){
		if (username.equals("20")) {
			if (isShow) 
				MyToast.showToast(getActivity(), "请先登录");
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Logged-in users go straight to the basket request; others get a toast and the login screen.
	 * num is sent as text, and the handler always passes 1.
	 */
	private void putCar(String productId,String num){
		if (isLogin(true)) {
			addShopCar(productId,num);
		}else{
			goToLogin();
		}
	}
	/**
	 * Copies the stored basket count into GxkMainActivity's static counter view; skipped when
	 * source is yes or no user is logged in, and a missing count shows as 0.
	 */
	private void refershNum(){
		if ("yes".equals(source)) {
			return ;
		}
		if (isLogin(false)) {
			SharedPreferences numSp = getActivity().getSharedPreferences("car_number", Context.MODE_PRIVATE);
			GxkMainActivity.textShopCarNum.setText(numSp.getString("shopcar_number", "0"));
		}
	}	
   //添加购物车
	private void addShopCar(String productId,String num){
		// Sends the user, item code and quantity as JSON fields; 3 and 99 are the message codes
		// the handler treats as the server reply and as a connection failure.
		String url=HttpUrl.URL_ip+"/selUser/AddBasketMore";
		try {
			JSONObject params=new JSONObject();
			params.put("UserId", username);
			params.put("ItemCodes", productId);
			params.put("ProductNumbers", num);
			HttpUtils.getHttpResult(url, 3, 99, handler, params);

		} catch (Exception e) {
		}

	}
	/**
	 * Only the exact reply 1 counts as success; success raises the local count by one before the
	 * toast, whatever quantity was sent.
	 */
	private void putShopCarResult(String result){
		if (result.equals("1")) {
			isChangeCarNum();
			MyToast.showToast(getActivity(), "加入干洗蓝成功");
		}else{
			MyToast.showToast(getActivity(), "加入失败");
		}
	}
	private void goToLogin(){
		IntentUtil.start_activity(getActivity(),LoginActivity.class);
	}
	/**
	 * A new adapter is built on every load and is given the same handler.
	 */
	private void loadData() {
		categoryAdapter = new DataAdapter(category,
				getActivity(), handler);
		classGrid.setAdapter(categoryAdapter);
	}
	private void showNoNetView() {
		ll_has_network.setVisibility(View.GONE);
		ll_no_network.setVisibility(View.VISIBLE);
		// The failure text is only set when the device reports a network; otherwise the no-network
		// layout keeps its own text.
		if (LocalUtils.isNetworkAvailable(getActivity()))
			connection_info.setText(R.string.string_tv_label_conn_failed);//设置状态栏显示
	}
	private void showHasNetView() {
		ll_has_network.setVisibility(View.VISIBLE);
		ll_no_network.setVisibility(View.GONE);
	}
    //进入二级菜单页面
	private void gotoAppList(String classId, String classTitle,String classimage) {
		 // Item code, name and first picture URL go under product_id, product_title and
		 // product_image for the detail screen.
		 HashMap<String, Object> map = new HashMap<String, Object>();
		 map.put("product_id", classId);
		 map.put("product_title", classTitle);
		 map.put("product_image", classimage);
		IntentUtil.start_activity(getActivity(),ProductdetailsActivity.class,map);
	}
	//一级菜单信息
	public void loadClassData(final String url) {
		// doInBackground returns null when the request or parsing throws; onPostExecute uses that
		// null to choose the no-network view.
		new AsyncTask<Integer, Integer, List<HotcategoryInfo>>() {
			@SuppressWarnings("unchecked")
			protected List<HotcategoryInfo> doInBackground(Integer... params) {
				 List<HotcategoryInfo> category=null;
				try {		
					com.altatro.data.Message message = new com.altatro.data.Message(url, new HashMap<String, String>() {
						private   static final long serialVersionUID = 1L;
					});
				      // Stores the parsed list in the fragment field from the worker thread, then
				      // returns the same reference as the result.
				      DataFragment.this.category = (List<HotcategoryInfo>) DataService.getInstance().sendMessage(message,new TypeToken<List<HotcategoryInfo>>() {}.getType());
					      category = DataFragment.this.category;
				} catch(Exception e) {
					e.printStackTrace();
				}
				return category;
			};
			protected void onPostExecute(List<HotcategoryInfo> result) {
			    if (result==null) {
					showNoNetView();
					LocalUtils.showToast(getActivity(),R.string.toast_server_is_ko);
				}else{
					// Here category is the fragment field, not the local in doInBackground; an
					// empty list still goes on to message 0, so it is bound while the no-service
					// image shows.
					if(category.size()<1)//当二级菜单为空
					noservice_image.setVisibility(View.VISIBLE);
					handler.obtainMessage(0, result).sendToTarget();
					super.onPostExecute(result);
				}
			};
		}.execute();
	}
   //url
	private String getLoadUrl(int index) {
		// Index 0 to 5 append 1, 2, 11, 12, 13 and 16 to URL_Category; any other index keeps this
		// default, so index 3 gives URL_Category followed by 12 and index 9 gives the same URL as
		// index 0.
		String url = HttpUrl.getInstance(getActivity()).URL_Category+"1";
		switch (index) {//分类菜单
		case 0:
			url = HttpUrl.getInstance(getActivity()).URL_Category+"1";   
			break;
		case 1:
			url = HttpUrl.getInstance(getActivity()).URL_Category+"2";   //二级菜单分类Id   
			break;
		case 2:
			url = HttpUrl.getInstance(getActivity()).URL_Category+"11";   //二级菜单分类Id   
			break;
		case 3:
			url = HttpUrl.getInstance(getActivity()).URL_Category+"12";   //二级菜单分类Id   
			break;
		case 4:
			url = HttpUrl.getInstance(getActivity()).URL_Category+"13";   //二级菜单分类Id   
			break;
		case 5:
			url = HttpUrl.getInstance(getActivity()).URL_Category+"16";   //二级菜单分类Id   
			break;
		default:
			break;
		}
		return url;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			((ProductMenuActivity) getActivity()).showLeft();
			break;
		case R.id.userhome:
			IntentUtil.start_activity(getActivity(), MiLaucherActivity.class);
			break;
		default:
			break;
		}
	}
	   //修改主界面购物车数量
		private void chageGxkMainNum(){
			SharedPreferences numSp = getActivity().getSharedPreferences("car_number", Context.MODE_PRIVATE);
			int num=Integer.parseInt( numSp.getString("shopcar_number", "0"));
			num++;
			SharedPreferences.Editor editor=numSp.edit();
			editor.putString("shopcar_number", num+"");
			editor.commit();
			carNum = numSp.getString("shopcar_number", "0");
			}
		private void isChangeCarNum(){
			// Must run first because the counter update below shows carNum, which this call sets.
			chageGxkMainNum();//修改本地存储的购物车数量
			if ("yes".equals(source)) //判断是否从主界面传递过来
			return;
			else
			GxkMainActivity.textShopCarNum.setText(carNum);//改变文字
		}
}

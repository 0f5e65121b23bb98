/*
 * Runs the order checkout screen: it loads the user's data, delivery address and cart, shows the
 * amount due, checks an optional coupon and submits the order. Each server request is handed a
 * shared Handler with a result code (0 coupon, 1 submit, 2 cart totals, 3 cart items, 5 user data,
 * 6 addresses) and 99 as the failure code, and the handler routes each reply to its result method.
 * The results chain: user data triggers the address and totals requests, and totals trigger the
 * item list. Coupon checking and submitting both read myboxAdapter, so they work only after the
 * item list has arrived.
 */
package com.altatro.redbaby.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.adapter.MyboxAdapter;
import com.altatro.data.HttpUrl;
import com.altatro.model.MyboxInfo;
import com.altatro.model.MyboxlistInfo;
import com.altatro.model.UserDataInfo;
import com.altatro.model.myadressInfo;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MiLaucherActivity;
import com.altatro.ui.MyaddressActivity;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.AsynTaskUntls;
import com.altatro.util.DateUtil;
import com.altatro.util.ExitManager;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.LogUtil;
import com.altatro.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 确认支付中心
 */
public class ToPayMoneyActivity extends BaseActivity implements OnClickListener
{
	public static final String TAG = "PaymentCenterActivity";
	/**
	 * 告诉服务器的支付方式
	 */
	private static final String[] MONEY_WAYS = { "支付宝" };

	private TextView moneyTotal;
	private TextView moneyTotals;
	private TextView numberTotal;
	private TextView numberTile;
	private TextView paySubmit;
	private TextView check_num;
	private EditText input_num;
	/**
	 * Static, so the value outlives this activity instance. It indexes myAddressList both for the
	 * address shown and for the AddrId and AddrRec sent on submit, which keeps the two matched.
	 */
	public static int address_index = 0;
	private SharedPreferences car_num;// 购物车数量
	private SharedPreferences userInfo;// 用户登陆信息
	private SharedPreferences discountVip;// 会员

	private String username;
	private MyboxAdapter myboxAdapter;
	private List<MyboxInfo> myBoxlist = new ArrayList<MyboxInfo>();
	private List<UserDataInfo> userList = new ArrayList<UserDataInfo>();
	private List<myadressInfo> myAddressList = new ArrayList<myadressInfo>();
	private List<MyboxlistInfo> myBoxlistInfo = new ArrayList<MyboxlistInfo>();

	private Spinner payAway;
	private String moneyway = "3";// 告诉后台支付方式
	private ArrayAdapter<String> wayAdapter;
	private ListView carListView;
	private TextView rceceiptName;
	private TextView rceceiptTell;
	private TextView rceceiptAdd;

	private RelativeLayout address_no;
	private RelativeLayout address_have;
	private View footView;
	private ImageButton userhome;
	private ImageView back_text;
	private TextView tiltle;
	private final int ORDER_WAY = 2;// 告诉订单来源是android
	private String oderTimeGet;
	private String oderTimeSend;
	private String couponNumber;

	private String orderNumber;// 订单提交成功返回的订单号；
	private TextView textgood;
	/**
	 * Set by getAddResult: false when no address could be shown at address_index, and sumbitOder
	 * then refuses to submit.
	 */
	private boolean check_address = true;
	private String itemCode = "";// 购物车中列表编码
	/**
	 * Stays 0 until a coupon is accepted. initDataResult also subtracts it, so a totals reload
	 * keeps the discount.
	 */
	private double deduction = 0;// 优惠金额

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_pay_money);
		getSharePreFerences();
		findViewByid();
		ExitManager.getInstance().addActivity(this);
	}

	@Override
	protected void onResume()
	{
		// The loads run on every resume, so returning from the address screens shows the chosen
		// address. The cart loads once user data has arrived (getuserResult), as its pricing needs it.
		initUserinfoData();
		super.onResume();
	}

	private void findViewByid()
	{
		userhome = (ImageButton) findViewById(R.id.userhome);
		back_text = (ImageView) findViewById(R.id.back_text);
		tiltle = (TextView) findViewById(R.id.title_text);
		tiltle.setText("核对订单");

		back_text.setVisibility(View.VISIBLE);
		address_no = (RelativeLayout) findViewById(R.id.addresss_no);
		address_have = (RelativeLayout) findViewById(R.id.select_address);
		rceceiptName = (TextView) findViewById(R.id.order_name);
		rceceiptTell = (TextView) findViewById(R.id.order_tell);
		rceceiptAdd = (TextView) findViewById(R.id.order_address);
		moneyTotal = (TextView) findViewById(R.id.shopcar_total_money_text);// 实付金额
		moneyTotals = (TextView) findViewById(R.id.shopcar_total_money);// 实付金额
		numberTotal = (TextView) findViewById(R.id.shopcar_total_buycount_text);// 商品总数量；
		numberTile = (TextView) findViewById(R.id.my_pay_money_all);// 实付金额提示
		paySubmit = (TextView) findViewById(R.id.ordr_submit_bottom);
		check_num = (TextView) findViewById(R.id.pay_check_coupon);
		input_num = (EditText) findViewById(R.id.pay_input_coupon);
		textgood = (TextView) findViewById(R.id.goods_details);
		payAway = (Spinner) findViewById(R.id.pay_way);
		carListView = (ListView) findViewById(R.id.topics_list);
		setPayMoney();

		viewSetlister();

	}

	/**
	 * 设置点击监听
	 */
	private void viewSetlister()
	{

		address_no.setOnClickListener(this);
		address_have.setOnClickListener(this);
		back_text.setOnClickListener(this);
		userhome.setOnClickListener(this);
		check_num.setOnClickListener(this);
		paySubmit.setOnClickListener(this);
		textgood.setOnClickListener(this);
	}

	private void getSharePreFerences()
	{
		car_num = getSharedPreferences("car_number", MODE_PRIVATE);
		userInfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		// "20" is used as the user id when no userName is stored; the id is appended to every
		// request URL and sent as UserId.
		username = userInfo.getString("userName", "20");

		discountVip = getSharedPreferences("discount", MODE_PRIVATE);
	}

	private void sumbitResult(String result)
	{
		// A non-empty result is taken as the order number.
		if (result == null || "".equals(result))
		{
			MyToast.showToast(this, "提交失败");
		}
		else
		{
			orderNumber = result;
			MyToast.showToast(this, "提交成功");
			// The cart is treated as empty after a successful order: the stored count and the main
			// screen's cart badge are both reset to "0".
			Editor carEdit = car_num.edit();
			carEdit.putString("shopcar_number", "0");
			carEdit.commit();
			GxkMainActivity.textShopCarNum.setText(car_num.getString("shopcar_number", "0"));

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("order", orderNumber);

			// The order number goes to the next screen under the key "order", and this screen
			// closes so Back does not return to a submitted checkout.
			IntentUtil.start_activity(ToPayMoneyActivity.this, OrdrSubmitOkActivity.class, map);
			finish();
		}
	}

	/**
	 * 提交订单
	 */
	private void sumbitOder()
	{
		// The discount flag is saved before the address check. If the user data is empty, get(0)
		// throws here and the catch shows "提交失败".
		Editor diseditor = discountVip.edit();
		try
		{
			diseditor.putString("discount", AES.Decrypt(userList.get(0).getCIsOriginal() + ""));
			diseditor.commit();
			if (!check_address)
			{
				MyToast.showToast(ToPayMoneyActivity.this, "填写收件人信息");
			}
			else
			{
				// Collection and delivery dates are both the moment of submission.
				oderTimeGet = DateUtil.getCurrentTime();
				oderTimeSend = DateUtil.getCurrentTime();

				couponNumber = input_num.getText().toString().trim();
				// myboxAdapter exists only after the item list (code 3) has loaded. Before that,
				// this throws, and the catch tells the user the submit failed.
				itemCode = myboxAdapter.itemCode;
				JSONObject params = new JSONObject();
				params.put("UserId", username);
				params.put("AddrId", myAddressList.get(address_index).getAddrId());
				params.put("AddrRec", AES.Decrypt(myAddressList.get(address_index).getAddrRecAddr()));
				params.put("CollectionDate", oderTimeGet);
				params.put("DeliveryDate", oderTimeSend);
				params.put("PaymentMethod", moneyway);
				params.put("CouponCode", couponNumber);
				params.put("ItemCodes", itemCode);
				params.put("OrderSource", ORDER_WAY);
				String url = HttpUrl.getInstance(ToPayMoneyActivity.this).URL_goorader;
				HttpUtils.getHttpResult(url, 1, 99, handler, params);
			}

		}
		catch (Exception e)
		{
			LogUtil.e(TAG, e.getMessage());
			MyToast.showToast(ToPayMoneyActivity.this, "提交失败");
		}

	}

	private void checkCouponResult(String result)
	{

		if (result != null)
		{
			if (result != null && !"".equals(result))
			{

				// The first and last characters of the reply are dropped, for example "\"10\""
				// becomes 10.
				String numberText = result.substring(1, result.length() - 1);
				try
				{
					deduction = Double.parseDouble(numberText);

					// Example: total 50 and deduction 10 give 40, shown as 40.0元, or 32.0元 for a
					// member (40 × 0.8). A deduction above the total shows 0.0元 with no member
					// factor.
					double discounted = Double.parseDouble((myBoxlist.get(0).getViewMoneyTotal() + "").trim());

					discounted = discounted - deduction;

					if (discounted < 0)
					{
						moneyTotal.setText(0.0 + "元");// 实付金额
						moneyTotals.setText(0.0 + "元");// 实付金额
					}
					else
					{
						if (AES.Decrypt(userList.get(0).getCIsOriginal() + "").equals("1"))
						{
							moneyTotal.setText(discounted * 0.8 + "元");// 实付金额
							moneyTotals.setText(discounted * 0.8 + "元");// 实付金额

						}
						else
						{
							moneyTotal.setText(discounted + "元");// 实付金额
							moneyTotals.setText(discounted + "元");// 实付金额
						}

					}

					MyToast.showToast(ToPayMoneyActivity.this, "优惠券成功抵扣" + deduction + "元");

					// The button is disabled after one accepted coupon. The coupon code is read
					// again from the input on submit, so it is the server that applies it to the
					// order.
					check_num.setEnabled(false);
					check_num.setBackgroundResource(R.drawable.register_ok_p);
					check_num.setText("提交生效");
				}
				catch (Exception e)
				{
					// A reply that is not a number is shown as the message itself, with its first
					// and last characters removed.
					Toast.makeText(ToPayMoneyActivity.this, numberText, Toast.LENGTH_LONG).show();
				}

			}

		}
		else
		{
			MyToast.showToast(ToPayMoneyActivity.this, "验证失败，请重新验证");
		}

	}

	/**
	 * 检查优惠券
	 */
	private void checkCoupon()
	{
		couponNumber = input_num.getText().toString().trim();
		if (couponNumber == null || "".equals(couponNumber))
		{
			MyToast.showToast(ToPayMoneyActivity.this, "优惠券码不可为空");
		}
		else
		{
			try
			{
				// myboxAdapter exists only after the item list (code 3) has loaded.
				itemCode = myboxAdapter.itemCode;
				JSONObject params = new JSONObject();
				params.put("UserId", username);
				params.put("CouponCode", couponNumber);
				params.put("ItemCodes", itemCode);
				// The reply arrives as code 0 in checkCouponResult.
				HttpUtils.getHttpResult(HttpUrl.COUPON, 0, 99, handler, params);
			}
			catch (Exception e)
			{
				LogUtil.e(TAG, e.getMessage());
				MyToast.showToast(ToPayMoneyActivity.this, "验证失败，请重新验证");
			}
		}
	}

	private void initBoxData()
	{
		String url = HttpUrl.getInstance(ToPayMoneyActivity.this).URL_box + username;
		// The reply arrives as code 2 in initDataResult.
		AsynTaskUntls.getBoxTotalData(handler, url, 2, 99);
	}

	private void initDataResult(List<MyboxInfo> lists)
	{

		// On an empty totals list nothing is shown or stored, and the item list is not requested.
		if (lists.size() > 0)
		{
			try
			{
				// Member pricing applies only when the decrypted CIsOriginal of the first user
				// entry is "1". If the user data came back empty, the exception is logged and the
				// amounts keep their previous text.
				if (AES.Decrypt(userList.get(0).getCIsOriginal() + "").equals("1"))
				{
					// The threshold only picks the label text. The amount set below is the
					// returned total less an applied coupon (not below 0), times 0.8 for members.
					if (lists.get(0).getViewMoneyTotal() < 31)
					{
						numberTile.setText("实付金额(会员8折)(含运费6元)：");
					}
					else
					{
						numberTile.setText("实付金额计(会员8折)(免运费)：");
					}

					// Example for a member: total 40 and deduction 10 give max(30, 0) × 0.8 =
					// 24.0元; with no coupon, 40 gives 32.0元.
					moneyTotal.setText(Math.max(lists.get(0).getViewMoneyTotal() - deduction, 0) * 0.8 + "元");// 实付金额
					moneyTotals.setText(Math.max(lists.get(0).getViewMoneyTotal() - deduction, 0) * 0.8 + "元");// 实付金额

				}
				else
				{
					if (lists.get(0).getViewMoneyTotal() < 31)
					{
						numberTile.setText("实付金额（含6元运费）");
					}
					else
					{
						numberTile.setText("实付金额（免运费）");
					}

					moneyTotal.setText(Math.max(lists.get(0).getViewMoneyTotal() - deduction, 0) + "元");// 实付金额
					moneyTotals.setText(Math.max(lists.get(0).getViewMoneyTotal() - deduction, 0) + "元");// 实付金额

				}
			}
			catch (Exception e)
			{
				LogUtil.e(TAG, e.getMessage());
			}

			// The product count from the totals also becomes the stored cart count, which
			// sumbitResult resets to "0".
			numberTotal.setText(lists.get(0).getViewProductTotal() + "件");// 商品数量

			String number = lists.get(0).getViewProductTotal();

			Editor editor = car_num.edit();
			editor.putString("shopcar_number", number);
			editor.commit();

			// The item list is requested only after totals arrive, so myboxAdapter exists only
			// once this chain has finished.
			loadBoxlsit();

		}

	}

	private void loadBoxlsit()
	{

		String url = HttpUrl.getInstance(ToPayMoneyActivity.this).URL_box2 + username;
		AsynTaskUntls.getBoxListData(handler, url, 3, 99);

	}

	private void getMyboxList(List<MyboxlistInfo> lists)
	{

		// The list is sized to 120 pixels per row, for example 3 items give 360.
		int height = lists.size() * 120;
		myboxAdapter = new MyboxAdapter(ToPayMoneyActivity.this, lists, handler);
		carListView.getLayoutParams().height = height;
		carListView.setAdapter(myboxAdapter);

		// isAddVeiw is cleared by the code 3 handler after this call, so the footer is added only
		// on the first item load, even though each load sets a new adapter.
		if (isAddVeiw == true)
		{
			// 增加footview
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footView = inflater.inflate(R.layout.ender_view, null);
			carListView.addFooterView(footView);
		}

	}

	// ====================获得地址信息和个人信息========================================
	private void initAddressData()
	{
		String url = HttpUrl.getInstance(ToPayMoneyActivity.this).URL_useraddr + username;
		AsynTaskUntls.getAddressData(handler, url, 6, 99);

	}

	private void getAddResult(List<myadressInfo> list)
	{
		try
		{
			// Success shows the chosen address and hides the "no address" panel.
			check_address = true;
			address_have.setVisibility(View.VISIBLE);
			address_no.setVisibility(View.GONE);

			rceceiptAdd.setText(AES.Decrypt(list.get(address_index).getAddrRecAddr()));
			rceceiptName.setText(AES.Decrypt(list.get(address_index).getAddrRecName()));
			rceceiptTell.setText(AES.Decrypt(list.get(address_index).getAddrRecMobile()));
		}
		catch (Exception e)
		{
			// Any failure, such as an empty list or address_index past its end, shows the "no
			// address" panel. Tapping that panel then opens the add-address screen.
			check_address = false;
			address_have.setVisibility(View.GONE);
			address_no.setVisibility(View.VISIBLE);
		}
	}

	private void initUserinfoData()
	{
		String url = HttpUrl.getInstance(ToPayMoneyActivity.this).URL_userdata + username;
		AsynTaskUntls.getUserData(handler, url, 5, 99);
	}

	/**
	 * User data is loaded first and only then the address list and the cart, so the cart's pricing
	 * always finds the user data.
	 */
	private void getuserResult(List<UserDataInfo> list)
	{
		// Both requests run at once, so the address and totals replies can arrive in either order.
		initAddressData();
		initBoxData();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_text:
			ToPayMoneyActivity.this.finish();
			break;
		case R.id.userhome:
			IntentUtil.start_activity(ToPayMoneyActivity.this, MiLaucherActivity.class);
			break;
		case R.id.addresss_no:// 增加地址
			gotoMyaddress(false);
			break;
		case R.id.select_address:// 修改地址
			gotoMyaddress(true);
			break;
		case R.id.goods_details:// 展开商品明细列表

			// The visibility comes from isShow before the flip. With its initial false, the first
			// tap hides the list and the second tap shows it.
			if (isShow == true)
			{
				carListView.setVisibility(View.VISIBLE);
			}
			else
			{
				carListView.setVisibility(View.GONE);
			}

			isShow = !isShow ? true : false;

			break;

		case R.id.pay_check_coupon:// 检验优惠券码
			checkCoupon();
			break;

		case R.id.ordr_submit_bottom:
			sumbitOder();
			break;
		default:
			break;
		}
	}

	private boolean isShow = false;
	private boolean isAddVeiw = true;

	/**
	 * Both targets receive the "address_select" extra. With an existing address the list screen
	 * opens; without one the add screen opens.
	 */
	private void gotoMyaddress(boolean isHaving)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("address_select", "selcet");
		if (isHaving == true)
		{
			IntentUtil.start_activity(ToPayMoneyActivity.this, MyaddressActivity.class, map);
		}
		else
		{
			IntentUtil.start_activity(ToPayMoneyActivity.this, AddAddressActivity.class, map);
		}
	}

	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// msg.what is the result code given with each request, and msg.obj carries the reply.
			switch (msg.what)
			{
			case 0:
				checkCouponResult(msg.obj.toString());
				break;
			case 1:
				sumbitResult(msg.obj.toString());
				break;

			case 2:
				myBoxlist = (List<MyboxInfo>) msg.obj;
				initDataResult(myBoxlist);
				break;
			case 3:
				myBoxlistInfo = (List<MyboxlistInfo>) msg.obj;
				getMyboxList(myBoxlistInfo);
				// Cleared only after getMyboxList has run, so the footer check there still sees
				// true on the first load.
				isAddVeiw = false;
				break;
			// Reloads totals and, through them, the item list. No request in this class uses code
			// 4, but the same handler is also passed to MyboxAdapter.
			case 4:
				initBoxData();
				break;

			case 5:
				userList = (List<UserDataInfo>) msg.obj;
				getuserResult(userList);
				break;
			case 6:
				myAddressList = (List<myadressInfo>) msg.obj;
				getAddResult(myAddressList);
				break;

			// Code 99 is the failure code passed with every request here, so a failed call of any
			// kind shows the same connection message.
			case 99:
				MyToast.showToast(ToPayMoneyActivity.this, R.string.string_tv_label_conn_failed);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置支付方式
	 */
	private void setPayMoney()
	{
		// The spinner has a single entry, so position 0 maps moneyway to "3".
		wayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, MONEY_WAYS);

		payAway.setAdapter(wayAdapter);
		payAway.setVisibility(View.VISIBLE);
		payAway.setOnItemSelectedListener(new SpinnerSelectedListener());
	}

	class SpinnerSelectedListener implements OnItemSelectedListener
	{

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// The payment code comes from the label at the chosen position. Only "支付宝" exists in
			// MONEY_WAYS, so the other two branches never match.
			if (MONEY_WAYS[position].equals("到家支付"))
			{
				moneyway = "1";
			}
			if (MONEY_WAYS[position].equals("门店支付"))
			{
				moneyway = "2";
			}
			if (MONEY_WAYS[position].equals("支付宝"))
			{
				moneyway = "3";
			}
		}

		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	}

}

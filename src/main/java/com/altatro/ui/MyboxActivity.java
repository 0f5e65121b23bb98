/*
 * Shows the signed-in user's basket, its totals, and the actions to clear it, shop or pay. Each
 * resume calls initData. With no stored user name it shows the empty state with a login prompt;
 * otherwise it shows a progress dialog and requests the totals. The totals reply (what 0) updates
 * the labels, the stored count and the main screen's badge, then requests the item list (what 1)
 * unless the count is "0". The handler also goes to MyboxAdapter and to the clear request, so
 * deletes (what 4) and clears (what 2) end by calling initData again.
 */
package com.altatro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altatro.adapter.MyboxAdapter;
import com.altatro.data.HttpUrl;
import com.altatro.fragment.ProductMenuActivity;
import com.altatro.model.MyboxInfo;
import com.altatro.model.MyboxlistInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.redbaby.activity.ToPayMoneyActivity;
import com.altatro.util.AsynTaskUntls;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.LogUtil;
import com.altatro.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车
 */
public class MyboxActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "MyboxActivity";

    private ListView carListView;
    private TextView title_tv;
    private MyboxAdapter myboxAdapter;
    // 返回
    private ImageView backLast;
    // 用户
    private ImageButton userhome;
    // 商品件数
    private TextView numCounts;
    // 总金额
    private TextView moneyToal;
    // 积分
    private TextView integral;
    // 清空购物车
    private TextView clearCar;
    // 去支付
    private TextView payMoney;
    // 底部 view
    private RelativeLayout btn_layout;
    // 加载
    private ProgressDialog pd;
    // 商品列表数据
    private List<MyboxlistInfo> shoppingLists = new ArrayList<MyboxlistInfo>();
    // 总金额
    private List<MyboxInfo> toalsLists = new ArrayList<MyboxInfo>();
    /**
     * Inflated once; isAddVeiw keeps it from being added to carListView a second time on reloads.
     */
    private View footView;
    // 购物车有 没有 商品
    private LinearLayout shop_null;
    // 去逛逛
    private TextView toBuy;
    // 提示文字
    private TextView text;
    private TextView payMoneyTile;
    // 购物车数目
    private SharedPreferences carNum;
    // 购物车数目
    private String number;
    // 是否可以显示 返回
    private String isBack = null;
    // 用户id
    private String username;

    private SharedPreferences userinfo;
    // 是否登录
    boolean isLogin = false;

    private boolean isAddVeiw = true;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // what 0 only fills the totals; the item list is requested from
                    // initDataResult, so the two replies arrive in that order.
                    toalsLists = (List<MyboxInfo>) msg.obj;
                    initDataResult(toalsLists);
                    break;
                case 1:
                    shoppingLists = (ArrayList<MyboxlistInfo>) msg.obj;
                    getMyboxList(shoppingLists);
                    // The dialog shown by initData stays up through both requests and is closed
                    // here once the rows are shown.
                    pd.dismiss();
                    isAddVeiw = false;
                    break;
                case 2:
                    clearBoxResult(msg.obj.toString());
                    break;
                case 4:
                    deteProduct(msg.obj.toString());
                    break;
                case 99:
                    // Either request can fail with 99, so the dialog is closed here as well as
                    // after the list loads.
                    pd.dismiss();
                    MyToast.showToast(MyboxActivity.this,
                            R.string.string_tv_label_conn_failed);
                    break;
                default:
                    break;
            }
        }
    };

    private void deteProduct(String result) {
        // Only "1" counts as success; on success initData runs again, so the totals, badge and
        // list refresh together.
        if ("1".equals(result)) {
            // 成功
            initData();
        } else {
            MyToast.showToast(MyboxActivity.this, "删除失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_car_activity);
        findViewById();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so the basket is current after returning from another screen.
        initData();
        super.onResume();
    }

    /**
     * 初始化 view
     */
    private void findViewById() {
        // The dialog and both preference files are set up here because initData, which runs from
        // onResume after onCreate, uses all three.
        pd = new ProgressDialog(this);
        userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // 用户点 底部导航 购物车 数目
        carNum = getSharedPreferences("car_number", Context.MODE_PRIVATE);
        userhome = (ImageButton) findViewById(R.id.userhome);
        backLast = (ImageView) findViewById(R.id.back_text);
        title_tv = (TextView) findViewById(R.id.title_text);
        title_tv.setText("干洗篮");
        carListView = (ListView) findViewById(R.id.shopCar_list);
        numCounts = (TextView) findViewById(R.id.shopcar_number_total);
        integral = (TextView) findViewById(R.id.shopcar_bonus_total);
        payMoneyTile = (TextView) findViewById(R.id.shopcar_money_total_title);
        moneyToal = (TextView) findViewById(R.id.shopcar_money_total);
        clearCar = (TextView) findViewById(R.id.clearbox);
        payMoney = (TextView) findViewById(R.id.shopcar_toPay);
        toBuy = (TextView) findViewById(R.id.shopcar_toBuy);
        text = (TextView) findViewById(R.id.shopping_text);
        btn_layout = (RelativeLayout) findViewById(R.id.shop_car_btn);
        shop_null = (LinearLayout) findViewById(R.id.shop_null);
        isShowBack();
        setOnClickLister();
    }

    /**
     * 设置点击事件
     */
    private void setOnClickLister() {
        userhome.setOnClickListener(this);
        backLast.setOnClickListener(this);
        clearCar.setOnClickListener(this);
        payMoney.setOnClickListener(this);
        toBuy.setOnClickListener(this);
    }

    private void isShowBack() {
        isBack = getIntent().getStringExtra("isBack");
        // Putting the literal first also covers a missing extra, which leaves the back arrow
        // hidden.
        if ("yes".equals(isBack)) {
            backLast.setVisibility(View.VISIBLE);
        } else {
            backLast.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否有 商品
     *
     * @param state
     * @param islogin
     */
    private void isHavaList(boolean state, boolean islogin) {
        // state true shows the empty view; islogin only picks its texts, either a login prompt or
        // an invitation to browse.
        if (state) {
            // 没有商品
            btn_layout.setVisibility(View.GONE);
            shop_null.setVisibility(View.VISIBLE);
            if (!islogin) {
                toBuy.setText("立即登录");
                text.setText("您还未登录，赶紧登录吧~");
            } else {
                toBuy.setText("去  逛  逛");
                text.setText("您的干洗篮中没有商品~");
            }
        } else {
            btn_layout.setVisibility(View.VISIBLE);
            shop_null.setVisibility(View.GONE);
        }
    }

    // 获取干洗篮的 总金额，总个数，总积分 组装 json 加载 属性
    private void initData() {
        // The default "20" marks that no user is stored.
        username = userinfo.getString("userName", "20");
        if ("20".equals(username)) {
            isLogin = false;
            isHavaList(true, isLogin);
        } else {
            isLogin = true;
            //显示加载对话框
            pd.setMessage("正在刷新数据...");
            pd.show();
            String url = HttpUrl.getInstance(this).URL_box + username;
            // The reply arrives as what 0, and a failure as 99.
            AsynTaskUntls.getBoxTotalData(mHandler, url, 0, 99);
        }
    }

    // 获取干洗篮商品列表
    private void loadBoxlsit() {
        String url = HttpUrl.getInstance(this).URL_box2 + username;
        // Reached only from initDataResult after a non-zero count; the reply arrives as what 1.
        AsynTaskUntls.getBoxListData(mHandler, url, 1, 99);
    }

    // 加载数据 在listView
    private void getMyboxList(List<MyboxlistInfo> lists) {
        // Hides the empty state and shows the totals bar before the rows appear.
        isHavaList(false, true);
        myboxAdapter = new MyboxAdapter(this, lists, mHandler);
        if (isAddVeiw) {
            // The footer from ender_view is added before setAdapter, so it shows with the first
            // rows.
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footView = inflater.inflate(R.layout.ender_view, null);
            carListView.addFooterView(footView);
        }

        carListView.setAdapter(myboxAdapter);

    }

    // 显示总金额 总数目 总积分
    private void initDataResult(List<MyboxInfo> lists) {
        // 判断满31是否免运费
        if (lists.get(0).getViewMoneyTotal() < 31) {
            // Example: a total of 30.5 is below 31 and gets the title that names the 6-yuan fee; a
            // total of 31 or more gets the free-delivery title.
            payMoneyTile.setText("实付金额（含6元运费）");
        } else {
            payMoneyTile.setText("实付金额（免运费）");
        }
        // 总金额
        moneyToal.setText(lists.get(0).getViewMoneyTotal() + "元");
        // 总个数
        numCounts.setText(lists.get(0).getViewProductTotal() + "件");
        // 总积分
        integral.setText(lists.get(0).getViewAccScorTotal());
        // Every read uses the first element, so an empty totals list throws. The count stays a
        // string, is saved under car_number/shopcar_number and mirrored to the main screen's
        // static badge. The server's total already holds any pending add_number, so that is spent.
        number = lists.get(0).getViewProductTotal();
        Editor editor = carNum.edit();
        editor.putString("shopcar_number", number);
        editor.commit();
        getSharedPreferences("Add_number", MODE_PRIVATE).edit().putString("add_number", "0").commit();
        GxkMainActivity.textShopCarNum.setText("" + number);
        // A count of "0" ends the load here: it closes the dialog and shows the empty state
        // without requesting the list.
        if (number.equals("0")) {
            pd.dismiss();
            isHavaList(true, true);
        } else {

            loadBoxlsit();
        }

    }

    // 清空 赶洗蓝 Result
    private void clearBoxResult(String result) {
        if ("1".equals(result)) {
            // Only a cleared basket sets the stored count to "0"; a failure keeps it. The badge
            // is read back from it, and the main screen switches to the "nullbox" tab.
            Editor editor = carNum.edit();
            editor.putString("shopcar_number", "0");
            editor.commit();
            GxkMainActivity.tabHost.setCurrentTabByTag("nullbox");
            // 情况商店数目
            GxkMainActivity.textShopCarNum.setText(carNum.getString(
                    "shopcar_number", "0"));
            MyToast.showToast(MyboxActivity.this, "清空完成");

            // 刷新界面
            initData();
        } else {
            MyToast.showToast(MyboxActivity.this, "清空干洗篮失败");
        }
        pd.dismiss();
    }

    // 清空 干洗篮 的接口
    private void clearBox() {

        // The dialog stays up until clearBoxResult handles what 2, or until what 99 arrives.
        pd.setMessage("正在提交...");
        pd.show();
        try {
            String url = HttpUrl.getInstance(this).URL_clearbox;
            // The user id goes in the JSON body under "UserId" rather than in the URL.
            JSONObject params = new JSONObject();
            params.put("UserId", username);
            HttpUtils.getHttpResult(url, 2, 99, mHandler, params);

        } catch (Exception e) {
            // If building the params or starting the request throws, the error is only logged.
            LogUtil.e(this, e.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            case R.id.userhome:
                // Opens the launcher screen without finishing this one.
                IntentUtil.start_activity(this, MiLaucherActivity.class);
                break;
            case R.id.shopcar_toBuy:
                // Only a logged-in user goes to the product menu; otherwise this button,
                // relabelled as a login prompt by isHavaList, opens login.
                if (isLogin) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("yxy", "yes");
                    IntentUtil.start_activity(this, ProductMenuActivity.class, map);
                } else {
                    IntentUtil.start_activity(this, LoginActivity.class);
                }
                break;
            case R.id.clearbox:
                clearBox();
                break;
            case R.id.shopcar_toPay:
                // 去支付的页面
                IntentUtil.start_activity(this, ToPayMoneyActivity.class);
                break;
            default:
                break;
        }
    }
}

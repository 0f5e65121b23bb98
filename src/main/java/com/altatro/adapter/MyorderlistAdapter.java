/*
 * Supplies the rows of an order-detail list, each showing the item name, the quantity, the price
 * with "元" appended and a product image. The image URL is the fixed image base plus the item's URL
 * part. A local cache file from DataService is decoded when one exists; otherwise the image is
 * fetched asynchronously and a default drawable is used if that fails. Each row View is built once
 * per position and kept in a map. The Handler built per row opens MyboxActivity with a success
 * toast on message 0 and shows a failure toast on message 1.
 */
package com.altatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.MyorderdetaillistInfo;
import com.altatro.ui.MyboxActivity;
import com.altatro.ui.R;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单适配器
 */
public class MyorderlistAdapter extends BaseAdapter {
    private Context mContext;
    private Handler mHandler;
    private LayoutInflater layoutInflater;
    /**
     * System service name passed to getSystemService to obtain the LayoutInflater in the
     * constructor.
     */
    private String inflater = Context.LAYOUT_INFLATER_SERVICE;
    private List<MyorderdetaillistInfo> mTopicsList = new ArrayList<MyorderdetaillistInfo>();
    /**
     * Base of every row image URL; an item URL part of "a.jpg" gives ".../appimg/a.jpg".
     */
    public static final String imgaeurl = "http://image.shop.example/appimg/";
    /**
     * Maps a list position to the row View already built for it, so each position is inflated and
     * filled only once.
     */
    private HashMap<Integer, View> topicHashMap = new HashMap<Integer, View>();
    /**
     * Shared across rows and overwritten on every new row, so it holds only the URL of the most
     * recently built row.
     */
    private String imageirl;
    private String myactid;

    public MyorderlistAdapter(Context context, List<MyorderdetaillistInfo> datas) {
        mContext = context;
        // Keeps the caller's list itself, so getCount, getItem and getView read whatever that list
        // holds at call time.
        mTopicsList = datas;
        layoutInflater = (LayoutInflater) context
                .getSystemService(inflater);
    }

    @Override
    public int getCount() {
        return mTopicsList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mTopicsList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup vg) {
        // Looks up the cached row instead of using the supplied convertView v; a cached row is
        // returned unchanged, with no rebinding.
        View mView = topicHashMap.get(pos);

        if (mView == null) {
            mView = (RelativeLayout) layoutInflater.inflate(
                    R.layout.myorderlist_item, null);
            TextView proudct_name = (TextView) mView
                    .findViewById(R.id.proudct_name);
            TextView delete = (TextView) mView
                    .findViewById(R.id.delete);
            TextView shopcar_item_prodPrice_text = (TextView) mView
                    .findViewById(R.id.shopcar_item_prodPrice_text);
            TextView shopcar_item_prodCount_text = (TextView) mView
                    .findViewById(R.id.shopcar_item_prodCount_text);
            TextView shopcar_item_subtotal_text = (TextView) mView
                    .findViewById(R.id.shopcar_item_subtotal_text);
            final ImageView image = (ImageView) mView
                    .findViewById(R.id.topic_image);
            // The row is cached before its fields are filled, and the filling below happens only
            // on this first request for the position.
            topicHashMap.put(pos, mView);
            MyorderdetaillistInfo MyorderdetaillistInfo = mTopicsList
                    .get(pos);
            proudct_name.setText(MyorderdetaillistInfo.getProOrderItemName());
            imageirl = imgaeurl + MyorderdetaillistInfo.getProOrderUrl();
            //当前的数量 和项的总数
            shopcar_item_prodCount_text.setText(MyorderdetaillistInfo.getProOrderNumber());
            // The price string is shown as given, with only "元" appended, for example "12.5"
            // becomes "12.5元".
            shopcar_item_subtotal_text.setText(MyorderdetaillistInfo.getProOrderPrice() + "元");
            // A new Handler is created for every row built and replaces the one stored in
            // mHandler.
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    switch (msg.what) {
                        case 1:

                            MyToast.showToast(mContext, "删除失败");
                            break;

                        case 0:
                            IntentUtil.start_activity(mContext, MyboxActivity.class);
                            MyToast.showToast(mContext, "删除成功");
                            break;

                    }
                    // Returning false lets the Handler's own handleMessage also run after this
                    // callback.
                    return false;
                }
            });
            String appIconPath = null;
            try {
                // A failure in the cache lookup is only logged, leaving appIconPath null so the
                // network branch below is taken.
                appIconPath = DataService.getInstance().loadCacheFile(
                        imageirl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A cache path is used only if the file still exists on disk; otherwise the image is
            // downloaded.
            if (appIconPath != null && new File(appIconPath).exists()) {
                image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
            } else {
                if (imageirl != null && imageirl.length() > 0) {
                    DataService.getInstance().getHttpBitmapByThread(imageirl,
                            new BitmapCompleteListener() {
                                // The listener receives null when no bitmap was obtained, and the
                                // row then shows topic_default instead.
                                public void complete(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        image.setImageBitmap(bitmap);

                                    } else
                                        image.setImageResource(R.drawable.topic_default);
                                }
                            }, true);

                }
            }

        }

        return mView;
    }

}

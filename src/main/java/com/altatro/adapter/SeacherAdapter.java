/*
 * Builds search-result rows showing the product name, the HTML-rendered unit price and an image
 * downloaded over HTTP. Downloads run on a static background thread with its own Looper, reached
 * through loadImgeHandler. Finished bitmaps go back to the constructing thread through handler,
 * which sets them on the row's ImageView. The public state field controls loading: 1 or 2 give the
 * image a default background first, and 2 also skips the download. Each position's row is inflated
 * and filled once and cached in topicHashMap.
 */
package com.altatro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.model.HotcategoryInfo;
import com.altatro.ui.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果适配器
 *
 */
public class SeacherAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Set from outside; only the values 1 and 2 change getView's image handling, and any other
	 * value loads images at once.
	 */
	public int state;
	ViewHolder holder;
	ImageView image;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	private LayoutInflater layoutInflater;
	private List<HotcategoryInfo> mTopicsList = new ArrayList<HotcategoryInfo>();
	private HashMap<Integer, View> topicHashMap = new HashMap<Integer, View>();
	/**
	 * Download results keyed by image name; soft references let the garbage collector reclaim
	 * bitmaps under memory pressure.
	 */
	HashMap<String, SoftReference<Bitmap>> bitmapHashMap = new HashMap<String, SoftReference<Bitmap>>();
	/** One loader thread serves every adapter, so a new search starts no further thread. */
	static Thread loadImage = null;

	public SeacherAdapter(Context context, ArrayList<HotcategoryInfo> datas) {
		mContext = context;
		mTopicsList = datas;
		// The no-argument Handler binds to the calling thread's Looper, so the adapter must be
		// constructed on a thread with a Looper for image updates to run there.
		handler = new Handler();
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		if (loadImage == null) {
			// 图片加载线程, 带有自己的消息循环
			loadImage = new Thread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					// Looper.prepare must come before the Handler is created so that the Handler
					// attaches to this thread; Looper.loop then blocks and runs posted downloads
					// one at a time.
					Looper.prepare();
					loadImgeHandler = new Handler() {
					};
					Looper.loop();
				}
			});
			loadImage.setName("loadImage");
			loadImage.start();
		}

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

	// Volatile, so the UI thread's wait in getView sees the handler the loader thread creates.
	static volatile Handler loadImgeHandler;
	Handler handler;

	/**
	 * Builds the URL from the fixed prefix plus fileNme and reads the whole response on the
	 * calling thread; connection errors surface as IOException, and undecodable data yields a null
	 * bitmap.
	 */
	public Bitmap getBitmap(String fileNme, View ca) throws IOException {
		Bitmap bitmap = null;
		String filePath = "http://image.shop.example/appimg/" + fileNme;
		URL myFileUrl = new URL(filePath);
		HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
		conn.setDoInput(true);
		conn.connect();
		InputStream is = conn.getInputStream();
		bitmap = BitmapFactory.decodeStream(is);
		is.close();
		return bitmap;
	}

	HotcategoryInfo productInfo;

	@Override
	public View getView(final int pos, View v, ViewGroup vg) {
		View mView = topicHashMap.get(pos);
		holder = new ViewHolder();
		if (mView == null) {
			mView = layoutInflater.inflate(R.layout.search_item, null);
			TextView header = (TextView) mView.findViewById(R.id.product_name);
			TextView body = (TextView) mView.findViewById(R.id.product_money);
			image = (ImageView) mView.findViewById(R.id.product_image);
			topicHashMap.put(pos, mView);

			productInfo = mTopicsList.get(pos);
			header.setText(productInfo.getPIItemName());
			body.setText(Html.fromHtml(productInfo.getPIUnitPrice()));
			holder.back = image;

			// The first entry that is not the literal "null" is used, for example "null,b.jpg"
			// selects "b.jpg"; if every entry is "null", filePath stays null and the URL ends in
			// "appimg/null".
			String[] images = mTopicsList.get(pos).getPIPicUrl1().split(",");
			String filePath = null;
			for (String path : images) {
				Log.e("----", path);
				if (path.equals("null")) {
					continue;
				} else {
					filePath = path;
					break;
				}
			}
			final String tempFilePath = filePath;
			Log.e("---", "准备加载图片" + tempFilePath);
			final ImageView tempCard = holder.back;

			// Spins on the UI thread until the loader thread has run Looper.prepare and assigned
			// the handler.
			while (loadImgeHandler == null)
				;// 等待线程创建

			// 下载图片的线程
			Runnable runable = new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						// An IOException leaves bitmap null, and the UI step then falls back to
						// topic_default.
						bitmap = getBitmap(tempFilePath, tempCard);
					} catch (IOException e) {
						e.printStackTrace();
					}
					final Bitmap loadedBitmap = bitmap;
					// 将图片存入缓存HashMap
					bitmapHashMap.put(tempFilePath, new SoftReference<Bitmap>(
							bitmap));

					// 更新UI
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							if (loadedBitmap == null) {
								tempCard.setImageResource(R.drawable.topic_default);
								return;
							}
							tempCard.setImageBitmap(loadedBitmap);

						}

					};
					// 将runnable添加进UI线程
					handler.post(runnable);
				}

			};
			// Both values replace the background before any download, so the row shows
			// topic_default while the image is pending or skipped.
			if (state == 2 || state == 1) {
				holder.back.setBackgroundResource(R.drawable.topic_default);
				Log.e("===", "状态--" + state);

			}
			// 如果滑动操作没有结束,则不加载图片
			if (state != 2) {
				// 将runable添加
				loadImgeHandler.post(runable);
			}
		}
		return mView;
	}

	static class ViewHolder {
		ImageView back;

	}

}

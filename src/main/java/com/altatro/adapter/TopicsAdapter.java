/*
 * Builds topic list rows showing the title, the HTML-rendered description and an icon. The icon is
 * decoded from a local cache file from DataService when that file exists; otherwise it is fetched
 * asynchronously, with topic_default used when no bitmap comes back. Each row View is created once
 * per position and returned from a map on every later call.
 */
package com.altatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.Topic;
import com.altatro.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicsAdapter extends BaseAdapter 
{
	private Context mContext;
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	private List<Topic> mTopicsList = new ArrayList<Topic>();
	/**
	 * Holds each position's finished row; the convertView passed to getView is never used, so
	 * every position has its own View.
	 */
	private HashMap<Integer,View> topicHashMap = new HashMap<Integer,View>();

	public TopicsAdapter(Context con,List<Topic> data) 
	{
		mContext = con;
		mTopicsList = data;
		layoutInflater=(LayoutInflater)con.
				getSystemService(inflater);
	}

	@Override
	public int getCount() 
	{
		return mTopicsList.size();
	}

	@Override
	public Object getItem(int pos) 
	{
		return mTopicsList.get(pos);
	}

	@Override
	public long getItemId(int pos) 
	{
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup vg)
	{
		// A cached row is returned as is, so later changes to the Topic at that position do not
		// show in it.
		View mView = topicHashMap.get(pos);
		
		if(mView==null)
		{
			mView = (RelativeLayout)layoutInflater.inflate(
					R.layout.topic_item, null);
			TextView header = (TextView) mView.findViewById(R.id.header);
			TextView body = (TextView)mView.findViewById(R.id.body);
			final ImageView image = (ImageView)mView.findViewById(R.id.topic_image);
			
			
			topicHashMap.put(pos,mView);
			
			Topic topic = mTopicsList.get(pos);
			header.setText(topic.getTopicTitle());
			
			// The description is parsed as HTML, so markup in it is rendered rather than shown as
			// text.
			body.setText(Html.fromHtml(topic.getTopicDesc()));
			
			String appIconPath = null;
			try {
				// Any exception from the cache lookup is printed and treated as no cached file.
				appIconPath = DataService.getInstance().loadCacheFile(topic.getTopicIconUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The file must exist as well as have a path, otherwise the icon is downloaded
			// instead.
			if(appIconPath!=null
					&&
					new File(appIconPath).exists())
			{
				image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
			}else
			{
				
				// A null or empty icon URL starts no download and leaves the ImageView with
				// whatever the layout gives it.
				if(topic.getTopicIconUrl()!=null
						&&
						topic.getTopicIconUrl().length() >0)
				{
					DataService.getInstance().getHttpBitmapByThread(topic.getTopicIconUrl(),
						new BitmapCompleteListener()
						{
							public void complete(Bitmap bitmap)
							{
								// A null bitmap from the download means it failed, so the default
								// drawable is shown.
								if(bitmap!=null)
									image.setImageBitmap(bitmap);
								else
								image.setImageResource(R.drawable.topic_default);
							}
						},true);
					
				}
					
				
			}
				
		}
		return mView;
	}

}

/*
 * Composite banner view. It inflates a layout holding an ImageScrollViewHot, a PageControl1 title
 * strip and a PageControlViewHot dot row. setBitmapList fills the scroller with one ImageView per
 * bitmap and resets both indicators to page 0, then registers them as the scroller's callbacks so
 * they follow its current screen. start, stop, getPosition and setClickListener delegate to the
 * scroller.
 */
package com.altatro.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altatro.ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor") 
public class ScrollImageHot extends RelativeLayout{
	private ImageScrollViewHot imageScrollView = null;
	private PageControlViewHot  pageControlView = null; 
	private PageControl1  pageControl1 = null; 
	
	public ScrollImageHot(Context context, AttributeSet attrs) {
		super(context, attrs);
		//创建图集容器界面
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scroll_image_hot, this);
		
		imageScrollView = (ImageScrollViewHot)findViewById(R.id.myImageScrollView1);
		
		pageControl1 = (PageControl1)findViewById(R.id.titles);
		
		pageControlView = (PageControlViewHot)findViewById(R.id.myPageControlView1);
	}
	
	public void setBitmapList(List<Bitmap> list, ArrayList<String> titles){
		int num = list.size();
		// The placeholder background is set only when there are images; an empty list keeps
		// whatever background was there before.
		if(0 != num){
			imageScrollView.setBackgroundResource(R.drawable.lodin_181);
		}
		//清空已有图片
		imageScrollView.removeAllViews();
		for(int i = 0; i < num; i++){
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(list.get(i));
			imageScrollView.addView(imageView);
		}
		//图集-添加显示图集的描述
		pageControl1.setlist(titles);
		pageControl1.setCount(1);
		pageControl1.generatePageControl(0);
		//图集-添加图片分页点
		pageControlView.setCount(imageScrollView.getChildCount());
		pageControlView.generatePageControl(0);
		// Registered after both indicators show page 0, so later screen changes in the scroller
		// update the title and the dots.
		imageScrollView.setScrollToScreenCallback(pageControl1,pageControlView);
	}
	
	/**
	 * Changes the existing layout params of this view and of the scroller in place, so both must
	 * already have layout params; setWidth works the same way for width.
	 */
	public void setHeight(int height){
		ViewGroup.LayoutParams la = this.getLayoutParams();
		la.height = height;
		
		ViewGroup.LayoutParams	lap = imageScrollView.getLayoutParams();
		lap.height = height;
		
		
	}
	public void setWidth(int width){
		ViewGroup.LayoutParams la = this.getLayoutParams();
		la.width = width;
		
		ViewGroup.LayoutParams	lap = imageScrollView.getLayoutParams();
		lap.width = width;
		
		
	}
	public void start(int time){
		imageScrollView.start(time);
	}
	
	public void stop(){
		imageScrollView.stop();
	}
	
	//获取当前页码
	public int getPosition(){
		return imageScrollView.getCurrentScreenIndex();
	}
	public void setClickListener(View.OnClickListener listener){
		imageScrollView.setClickListener(listener);
	}
}

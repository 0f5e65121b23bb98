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
	private ImageScrollViewHot imageScrollView1 = null;
	private PageControlViewHot  pageControlView1 = null; 
	private PageControl1  pageControl1 = null; 
	
	public ScrollImageHot(Context context, AttributeSet attrs) {
		super(context, attrs);
		//创建图集容器界面
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scroll_image_hot, this);
		
		imageScrollView1 = (ImageScrollViewHot)findViewById(R.id.myImageScrollView1);
		
		pageControl1 = (PageControl1)findViewById(R.id.titles);
		
		pageControlView1 = (PageControlViewHot)findViewById(R.id.myPageControlView1);
	}
	
	public void setBitmapList(List<Bitmap> list, ArrayList<String> list2){
		int num = list.size();
		if(0 != num){
			imageScrollView1.setBackgroundResource(R.drawable.lodin_181);
		}
		//清空已有图片
		imageScrollView1.removeAllViews();
		for(int i = 0; i < num; i++){
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(list.get(i));
			imageScrollView1.addView(imageView);
		}
		//图集-添加显示图集的描述
		pageControl1.setlist(list2);
		pageControl1.setCount(1);
		pageControl1.generatePageControl(0);
		//图集-添加图片分页点
		pageControlView1.setCount(imageScrollView1.getChildCount());
		pageControlView1.generatePageControl(0);
		imageScrollView1.setScrollToScreenCallback(pageControl1,pageControlView1);
	}
	
	public void setHeight(int height){
		ViewGroup.LayoutParams la = this.getLayoutParams();
		la.height = height;
		
		ViewGroup.LayoutParams	lap = imageScrollView1.getLayoutParams();
		lap.height = height;
		
		
	}
	public void setWidth(int width){
		ViewGroup.LayoutParams la = this.getLayoutParams();
		la.width = width;
		
		ViewGroup.LayoutParams	lap = imageScrollView1.getLayoutParams();
		lap.width = width;
		
		
	}
	public void start(int time){
		imageScrollView1.start(time);
	}
	
	public void stop(){
		imageScrollView1.stop();
	}
	
	//获取当前页码
	public int getPosition(){
		return imageScrollView1.getCurrentScreenIndex();
	}
	public void setClickListener(View.OnClickListener listener){
		imageScrollView1.setClickListener(listener);
	}
}

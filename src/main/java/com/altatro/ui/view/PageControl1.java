/*
 * Title strip for an image scroller. Each time the scroller reports a new screen through callback,
 * generatePageControl replaces all children with a single TextView showing the title at that
 * index, or no text when the index is past the list. setlist must be called before the first
 * generate, because titles is read without a null check.
 */
package com.altatro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PageControl1 extends LinearLayout implements com.altatro.ui.view.ImageScrollViewHot.ScrollToScreenCallback1{
	//总页数
	private int count;
	private Context context;
	ArrayList<String> titles;
    public PageControl1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
 
    @Override
    public void callback(int currentIndex) {
        generatePageControl(currentIndex);
    }
 
    public void generatePageControl(int currentIndex) {
    	removeAllViews();
    	TextView titleTextView=new TextView(context);
    	if(currentIndex<titles.size()){
    		titleTextView.setText(titles.get(currentIndex));
        }
    	
    	LayoutParams lp=new LayoutParams(1,0);
    	titleTextView.setLayoutParams(lp);
    	
    	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.leftMargin = 8;
        params.rightMargin = 8;
        // These wrap-content params with 8 px side margins replace the (1,0) params set just
        // above.
        titleTextView.setLayoutParams(params);
        addView(titleTextView);
    }
 
    public void setCount(int count) {
        this.count = count;
    }
    public void setlist(ArrayList<String> list){
    	this.titles=list;
    }
}

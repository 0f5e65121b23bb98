/*
 * Side title bar with six tabs that switches the center category list. Each click stores the tab's
 * position, 0 for tv1 up to 5 for tv6, in ProductMenuActivity.index and then replaces center_frame
 * with a fresh DataFragment, which reads that index when its view is created. The clicked tab is
 * then drawn with the lan color and silding_left2 background while the other five get black text
 * and silding_left.
 */
package com.altatro.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altatro.ui.R;

public class TitleFragment extends Fragment implements View.OnClickListener {
	/**
	 * Holds the transaction from the latest data call; each call starts a new one.
	 */
	FragmentTransaction transaction;

	/**
	 * tv1 to tv6 map in order to positions 0 to 5.
	 */
	TextView tv1, tv2, tv3, tv4, tv5, tv6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's own root layout parameters are not applied against a
		// parent.
		View view = inflater.inflate(R.layout.fragemnt_tiltle, null);
		tv1 = (TextView) view.findViewById(R.id.title_tv1);
		tv2 = (TextView) view.findViewById(R.id.title_tv2);
		tv3 = (TextView) view.findViewById(R.id.title_tv3);
		tv4 = (TextView) view.findViewById(R.id.title_tv4);
		tv5 = (TextView) view.findViewById(R.id.title_tv5);
		tv6 = (TextView) view.findViewById(R.id.title_tv6);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		// tv1 starts highlighted regardless of the index stored on the activity.
		tv1.setTextColor(getResources().getColor(R.color.lan));
		tv1.setBackgroundResource(R.drawable.silding_left2);
		return view;
	}

	/**
	 * Order matters: index is set before commit so the new DataFragment reads the new position in
	 * onCreateView. A new fragment on each call means the list reloads on every click, including a
	 * click on the tab already selected.
	 */
	public void data(int pos) {
		((ProductMenuActivity) getActivity()).index = pos;
		DataFragment cnterFragment = new DataFragment();
		transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.center_frame, cnterFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Each case loads its position first, then restyles all six tabs so only the clicked one
		// differs. For tv2, data(1) loads the URL ending in 2, tv2 turns lan, and tv1 and tv3 to
		// tv6 go black.
		switch (v.getId()) {
		case R.id.title_tv1:
			data(0);
			tv1.setTextColor(getResources().getColor(R.color.lan));
			tv1.setBackgroundResource(R.drawable.silding_left2);
			tv2.setTextColor(Color.BLACK);
			tv2.setBackgroundResource(R.drawable.silding_left);
			tv3.setTextColor(Color.BLACK);
			tv3.setBackgroundResource(R.drawable.silding_left);
			tv4.setTextColor(Color.BLACK);
			tv4.setBackgroundResource(R.drawable.silding_left);
			tv5.setTextColor(Color.BLACK);
			tv5.setBackgroundResource(R.drawable.silding_left);
			tv6.setTextColor(Color.BLACK);
			tv6.setBackgroundResource(R.drawable.silding_left);
			break;
		case R.id.title_tv2:
			data(1);
			tv2.setTextColor(getResources().getColor(R.color.lan));
			tv2.setBackgroundResource(R.drawable.silding_left2);
			tv1.setTextColor(Color.BLACK);
			tv1.setBackgroundResource(R.drawable.silding_left);
			tv3.setTextColor(Color.BLACK);
			tv3.setBackgroundResource(R.drawable.silding_left);
			tv4.setTextColor(Color.BLACK);
			tv4.setBackgroundResource(R.drawable.silding_left);
			tv5.setTextColor(Color.BLACK);
			tv5.setBackgroundResource(R.drawable.silding_left);
			tv6.setTextColor(Color.BLACK);
			tv6.setBackgroundResource(R.drawable.silding_left);
			break;
		case R.id.title_tv3:
			data(2);
			tv3.setTextColor(getResources().getColor(R.color.lan));
			tv3.setBackgroundResource(R.drawable.silding_left2);
			tv2.setTextColor(Color.BLACK);
			tv2.setBackgroundResource(R.drawable.silding_left);
			tv1.setTextColor(Color.BLACK);
			tv1.setBackgroundResource(R.drawable.silding_left);
			tv4.setTextColor(Color.BLACK);
			tv4.setBackgroundResource(R.drawable.silding_left);
			tv5.setTextColor(Color.BLACK);
			tv5.setBackgroundResource(R.drawable.silding_left);
			tv6.setTextColor(Color.BLACK);
			tv6.setBackgroundResource(R.drawable.silding_left);
			break;
		case R.id.title_tv4:
			data(3);
			tv4.setTextColor(getResources().getColor(R.color.lan));
			tv4.setBackgroundResource(R.drawable.silding_left2);
			tv1.setTextColor(Color.BLACK);
			tv1.setBackgroundResource(R.drawable.silding_left);
			tv3.setTextColor(Color.BLACK);
			tv3.setBackgroundResource(R.drawable.silding_left);
			tv2.setTextColor(Color.BLACK);
			tv2.setBackgroundResource(R.drawable.silding_left);
			tv5.setTextColor(Color.BLACK);
			tv5.setBackgroundResource(R.drawable.silding_left);
			tv6.setTextColor(Color.BLACK);
			tv6.setBackgroundResource(R.drawable.silding_left);
			break;
		case R.id.title_tv5:
			data(4);
			tv5.setTextColor(getResources().getColor(R.color.lan));
			tv5.setBackgroundResource(R.drawable.silding_left2);
			tv2.setTextColor(Color.BLACK);
			tv2.setBackgroundResource(R.drawable.silding_left);
			tv1.setTextColor(Color.BLACK);
			tv1.setBackgroundResource(R.drawable.silding_left);
			tv4.setTextColor(Color.BLACK);
			tv4.setBackgroundResource(R.drawable.silding_left);
			tv3.setTextColor(Color.BLACK);
			tv3.setBackgroundResource(R.drawable.silding_left);
			tv6.setTextColor(Color.BLACK);
			tv6.setBackgroundResource(R.drawable.silding_left);
			break;
		// Same restyling as the other cases, with tv6 set last instead of first; the end state is
		// the same.
		case R.id.title_tv6:
			data(5);
			tv5.setTextColor(Color.BLACK);
			tv5.setBackgroundResource(R.drawable.silding_left);
			tv2.setTextColor(Color.BLACK);
			tv2.setBackgroundResource(R.drawable.silding_left);
			tv1.setTextColor(Color.BLACK);
			tv1.setBackgroundResource(R.drawable.silding_left);
			tv4.setTextColor(Color.BLACK);
			tv4.setBackgroundResource(R.drawable.silding_left);
			tv3.setTextColor(Color.BLACK);
			tv3.setBackgroundResource(R.drawable.silding_left);
			tv6.setTextColor(getResources().getColor(R.color.lan));
			tv6.setBackgroundResource(R.drawable.silding_left2);
			break;
		default:
			break;
		}
	}
}

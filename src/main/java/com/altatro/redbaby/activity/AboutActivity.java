/*
 * Shows an "About" screen with the app's version name and the device's Android release string. The
 * home button is hidden, and the back image closes the activity. The view setup runs once from
 * onCreate and registers the back listener.
 */
package com.altatro.redbaby.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.ui.R;

/**
 * 关于我们
 * 
 */
public class AboutActivity extends BaseActivity {
	private TextView textVersion;
	private TextView sdk;
	private ImageButton userhome;
	private ImageView back_text;
	private TextView tiltle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		findViewById();
	}

	/**
	 * This no-argument private method overloads Activity's findViewById(int); the calls inside it
	 * resolve to the int version.
	 */
	private void findViewById() {
		textVersion = (TextView) findViewById(R.id.textVersion);
		userhome = (ImageButton) findViewById(R.id.userhome);
		userhome.setVisibility(View.GONE);
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setVisibility(View.VISIBLE);
		sdk = (TextView) findViewById(R.id.about_sdk);
		tiltle = (TextView) findViewById(R.id.title_text);
		tiltle.setText("关于我们");
		// getVersion returns null when the lookup fails, and the label then shows "版本号:null".
		textVersion.setText("版本号:" + getVersion());
		textVersion.setTextColor(getResources().getColor(R.color.blue));
		// Build.VERSION.RELEASE is the platform release text, for example "4.4.2".
		sdk.setText("Android SDK:" + Build.VERSION.RELEASE);
		setListener();
	}

	private void setListener() {
		back_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Looks up this app's own package with flags 0 and takes versionName; any exception is printed
	 * and null is returned.
	 */
	private String getVersion() {
		String version = null;
		try {
			PackageManager mackageMgr = getPackageManager();
			PackageInfo packInfo = mackageMgr.getPackageInfo(getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}

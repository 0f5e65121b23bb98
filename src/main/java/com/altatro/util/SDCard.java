/*
 * Measures free space on mounted external storage and available system memory, both in kilobytes,
 * and turns them into integer codes: 1 points to storage, 2 to memory, 0 to neither. The checks
 * share the context for toasts, and the activity for reaching the memory service. onCreateDialog
 * shows a blocking notice whose button ends the activity.
 */
package com.altatro.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;

import com.altatro.dialog.CustomDialog;

import java.io.File;

public class SDCard {
	boolean flags = true;
	private Activity mActivity;
	private Context mContext;

	public SDCard(Context mContext, Activity mActivity) {
		super();
		this.mActivity = mActivity;
		this.mContext = mContext;
	}

	/**
	 * Picks whichever pool is larger; a tie goes to memory. If that pool has 1024 KB or less, a
	 * toast is shown and 0 is returned. Example: 5000 KB storage against 3000 KB memory returns 1.
	 */
	public int chick() {
		long sdSize = getSDFreeSize();
		long menSize = getFreeMemorySize();
		if (sdSize > menSize) {
			if (sdSize > 1024) {
				return 1;
			} else {
				MyToast.showToast(mContext, "SD卡空间不足,请手动清除");
				return 0;
			}
		} else {
			if (menSize > 1024) {
				return 2;
			} else {
				MyToast.showToast(mContext, "内存空间不足,请手动清除");
				return 0;
			}
		}
	}

	public int chick2() {
		long menSize = getFreeMemorySize();
		// Only memory is checked, in KB: above the threshold gives 2, otherwise 1.
		if (menSize > 206438.4) {
			return 2;
		} else {
			return 1;
		}
	}

	public int chick3() {
		long sdSize = getSDFreeSize();
		// Unmounted storage reports 0 KB here, so this returns 0.
		if (sdSize > 1024) {
			return 1;
		} else {
			return 0;
		}
	}

	private boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	public long getSDFreeSize() {
		long freeSize = 0;
		if (ExistSDCard()) {
			File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs sf = new StatFs(path.getPath());
			long blockSize = sf.getBlockSize(); // 获取block的SIZE
			long freeBlocks = sf.getAvailableBlocks(); // 获取BLOCK数量
			// Example: 1000 free blocks of 4096 bytes give 4,096,000 bytes, or 4000 KB.
			freeSize = freeBlocks * blockSize / 1024; // 空闲的内存容量 kb
		}
		return freeSize;
	}

	private long getFreeMemorySize() {
		ActivityManager am = (ActivityManager) mActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Shifting right by 10 divides bytes by 1024, so the result is in KB like the storage
		// figure.
		return (info.availMem >> 10);
	}

	public Dialog onCreateDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		customBuilder.setTitle("提示");
		customBuilder.setMessage("空间不足");
		// The button casts mContext to Activity and finishes it, so the context must be an
		// Activity.
		customBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						((Activity) mContext).finish();
						dialog.dismiss();
					}
				});
		Dialog dialog = customBuilder.create();
		dialog.show();
		// Back presses cannot dismiss it, so the button is the only way out.
		dialog.setCancelable(false);
		return dialog;
	}

}

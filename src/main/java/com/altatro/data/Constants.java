/*
 * Shared constants: SimpleDateFormat patterns, a fixed GMT+08:00 zone id string, and integer codes
 * for which layout a list screen shows while loading. The Z patterns format the offset as +0800.
 */
package com.altatro.data;

public interface Constants {
	public static interface DateFormat {
		String DATE = "yyyy-MM-dd";
		String DATE2="yyyy/MM/dd";
		String TIME = "HH:mm:ss";
		String DATETIME = "yyyy-MM-dd HH:mm:ss";
		String DATETIME2="yyyy/MM/dd HH:mm:ss";
		String DATEFORMATTIME = "yyyy-MM-dd'T'HH:mm:ssZ";
		/**
		 * yyyy-MM-dd'T'HH:mm:ss.SSSZ
		 */
		String DATEFORMATTIMEMS = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	}

	public static interface TimeZone {
		String ZH_CH = "GMT+08:00";
	}
	
	public static interface LoadingState {			// 显示界面： 
		int LOADING = 0;		// 空布局
		int LOAD_SUCESS = 1;	// 有数据列表布局
		int LOAD_FAIL = 2;		// 无数据，无网络布局
		int LOADING_WITH_SHOW = 3;	// 有数据列表 ＋ 空布局
	}
	
}

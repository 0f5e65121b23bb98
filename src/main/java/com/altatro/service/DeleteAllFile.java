/*
 * Deletes the files under a directory whose base path is read once, in the constructor, from the
 * "path" preferences. Each public method builds a File, either the base or the base plus a suffix,
 * and passes it to deleteFile, which walks the tree.
 */
package com.altatro.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class DeleteAllFile {
	
		private Activity mActivity;
	    private String path;
	    /**
	     * This field is public and static, so each new instance replaces it.
	     */
	    public static SharedPreferences imagepath;
	    
	    public DeleteAllFile(Activity activity) {
	        mActivity = activity;
	        imagepath=mActivity.getSharedPreferences("path", Context.MODE_PRIVATE);
			// When the "one" key is absent, the fallback string becomes the base path.
			path=imagepath.getString("one", "20");
	    }

	    /** 删除所有文件夹操作 */
	    public void deleteAllFile() {
	        File file = new File(path);
	        deleteFile(file);
	    }
	    /** 删除所有文件夹操作 */
	    public void deleteAllFile2() {
	        // The suffix is appended with no separator, so a base of "/a/b" gives "/a/bCache2".
	        File file = new File(path+"Cache2");
	        deleteFile(file);
	    }
	    /** 删除所有文件夹操作 */
	    public void deleteAllFile3() {
	        File file = new File(path+"Cache3");
	        deleteFile(file);
	    }
	    /** 删除所有文件夹操作 */
	    public void deleteAllFile4() {
	        File file = new File(path+"Cache4");
	        deleteFile(file);
	    }
	    /** 删除本地缓存文件 */
	    public void deleteFile(File oleDir) {
	        if (oleDir.isDirectory()) {
	            File[] files = oleDir.listFiles();
	            for (File file : files) {
	                deleteFile(file);
	                file.delete();
	            }
	        } else {
	            oleDir.delete();
	        }
	    }

}

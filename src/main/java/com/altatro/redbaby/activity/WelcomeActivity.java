/*
 * Runs the launch screen. It starts the app service, makes sure the "/sdcard/GXK/" folder exists,
 * and reads a launch counter from the "count" preferences. On a later launch, checkVersion asks
 * the server for the latest version: if it matches, the user goes to GxkMainActivity after a
 * delay, otherwise an update dialog is shown. If accepted, the update is downloaded by
 * DownLoadTask on five threads and installed only when its package name and signatures match the
 * installed app. On every launch the local table of interface URLs is refilled from the server
 * when it is short. run() executes on the thread pool and handles the first launch: it creates a
 * shortcut, raises the counter, empties the GXK folder and opens the guide pages.
 */
package com.altatro.redbaby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.dao.HttpUrlSQL;
import com.altatro.data.DataCleanManager;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.CustomDialog;
import com.altatro.firsthelp.Viewpager;
import com.altatro.model.DownloadurlInfo;
import com.altatro.redbaby.application.ECApplication;
import com.altatro.redbaby.engine.DownLoadTask;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.R;
import com.altatro.update.UpdateManager;
import com.altatro.util.CacheClear;
import com.altatro.util.MyToast;
import com.altatro.util.LocalUtils;
import com.altatro.util.ThreadPoolManager;
import com.altatro.vo.VisionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity implements Runnable,
        DownLoadTask.DownlaodListener {
    /**
     * Message codes for `handler`: one opens the update dialog, the other reports a failed
     * download.
     */
    private static final int SHOW_UPDATE_DIALOG = 11;
    private static final int DOWN_ERROR = 12;
    private List<DownloadurlInfo> category = new ArrayList<DownloadurlInfo>();
    private List<VisionInfo> vision = new ArrayList<VisionInfo>();

    private String clientVersion;
    boolean forceunroot = true;
    /**
     * True until the first progress callback, which sets the dialog maximum once.
     */
    private boolean flag = true;
    /**
     * SharedPreferences
     */
    public static SharedPreferences preferences;

    /**
     * TAG
     */
    public static final String TAG = "WelcomeActivity";
    private UpdateManager mUpdateManager;
    /**
     * Address that downApk passes to DownLoadTask.
     */
    public static final String apkurl = "http://download.example/app.apk";
    private DownLoadTask downLoadTask;
    private File file;
    private ProgressDialog mProgressDialog;
    /**
     * Running total of the lengths reported by all download threads.
     */
    private int progressVaue;
    private HttpUrlSQL sql = null;
    /**
     * When true, checkUpdataUrl reloads the URL table from the test address even if the table is
     * complete.
     */
    private boolean isUpdateUrl=false;//是否强制从测试地址更新接口地址

    @SuppressLint("SdCardPath")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        Intent intent = new Intent();
		// Setting the package limits the service intent to this app.
		intent.setAction("com.altatro.service.action.MY_SERVICE").setPackage(getPackageName());
		startService(intent); 
		File f=new File("/sdcard/GXK/");
		if(!f.exists()){
			f.mkdirs();
		}
        try {
            // If the package cannot be found, clientVersion stays null and the version label is
            // set to null.
            clientVersion = getClientVersion();
        } catch (PackageManager.NameNotFoundException e) {
        }
        preferences = getSharedPreferences("count", MODE_PRIVATE);
        int count = preferences.getInt("count", 0);
        // A stored count above zero means the first-launch branch in run() has already executed,
        // so only later launches check for updates and navigate from here.
        if (count > 0) {
            checkVersion();
        }
        checkUpdataUrl();
        // 显示版本号
        ((TextView) findViewById(R.id.welcome_version)).setText(clientVersion);
        // run() is queued after checkVersion has started. It re-reads the same counter, so for any
        // one launch only one of the two paths moves on.
        ThreadPoolManager.getInstance().addTask(this);
    }
    /**
     * 检查是否更新接口地址
     */
    private void checkUpdataUrl(){
    	if (sql == null) {
			sql = new HttpUrlSQL(this);
		}
        // Fewer than 41 stored entries counts as an incomplete table, which is then rebuilt from
        // the release or test address.
        if(sql.findUrlByKey().size()<41 || isUpdateUrl){ 
        	String url = "";
        	if(isUpdateUrl)
        		url= HttpUrl.HTTP_URL_DOWNLOAD_TEST;
        	else
        		url = HttpUrl.HTTP_URL_DOWNLOAD;
        	try {
        		sql.findUrlByKey().clear();
				// Old rows are removed before loadHttpUrlData adds the fresh ones asynchronously.
				sql.delete();
				loadHttpUrlData(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    // 下载
    private void downApk() {
        initProgressDialog();
        // A fixed file name in the cache directory, so each download replaces the previous one.
        file = new File(ECApplication.getCacheDirPath(), "gxkapp.apk");
        // The 5 is the number of download threads; downLoadFinish expects that same count of
        // successes.
        downLoadTask = new DownLoadTask(apkurl, file.getAbsolutePath(), 5);
        downLoadTask.setListener(this);
        ThreadPoolManager.getInstance().addTask(downLoadTask);
    }

    // 安装
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
        // Runs after the installer has been started and this screen has been asked to close.
        CacheClear.clearsp(this);
    }

    @Override
    public void update(int total, int len, int threadid) {
        // Only the first callback sets the maximum; every later callback just adds its length.
        if (flag) {
            mProgressDialog.setMax(total);
            flag = false;
        }
        // With total 1000, two callbacks reporting 200 and 300 move the bar to 500.
        progressVaue += len;
        mProgressDialog.setProgress(progressVaue);
    }

    @Override
    public void downLoadFinish(int totalSucess) {
        mProgressDialog.dismiss();
        // Installs only when all five parts succeeded and the archive passes hasSameSignature;
        // otherwise DOWN_ERROR goes to `handler`.
        if (totalSucess == 5 && hasSameSignature(file)) {
            installApk();
        } else {
            Message.obtain(handler, DOWN_ERROR).sendToTarget();
        }
    }

    /**
     * Errors reported here change nothing on screen; only the success count in downLoadFinish
     * leads to DOWN_ERROR.
     */
    @Override
    public void downLoadError(int type) {
    }

    // 校验下载的安装包与当前应用的包名和签名一致
    private boolean hasSameSignature(File apk) {
        // Reads the downloaded archive's package info, and it must carry this app's package name.
        // Its signature array must be non-empty and equal, element by element and in order, to the
        // installed app's array. Any exception yields false.
        if (apk == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        // Cannot be cancelled, so the download dialog stays until downLoadFinish or onDestroy
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(getString(R.string.downning));
        mProgressDialog.show();
    }

    // 跳转到mainActivity
    private void gotoHome() {
        final Intent intent = new Intent(WelcomeActivity.this,
                GxkMainActivity.class);
        // Waits 2500 ms, then starts the main screen with request code 2560 and closes this one.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The single task ends the Timer's thread once it has run.
                timer.cancel();
                startActivityForResult(intent, 2560);
                finish();
            }
        }, 2500);
    }

    @Override
    public void run() {
        try {
        	
        // First launch only: with count 0, ++count stores 1, so later launches take the
        // checkVersion path in onCreate.
        int count = preferences.getInt("count", 0);
        if (count <= 0) {
  
            createShut();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("count", ++count);
            editor.commit();
            // Empties the external GXK folder before the guide pages open.
            deleteAllFile();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Viewpager.class);
			startActivity(intent);
			finish();
       }
        }catch (Exception e) {
        	// Any exception in the first-launch steps falls back to the delayed move to the main
        	// screen.
        	gotoHome();
		}
    }

    // 获取客户端版本号的方法
    private String getClientVersion() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        return packageInfo.versionName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a download still running when the screen is destroyed, and drops the references.
        if (downLoadTask != null) {
            downLoadTask.cancel();
        }
        downLoadTask = null;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        file = null;
    }

    // 检查是否已经存在快捷方式了
    private boolean hasShortcut() {
        // True when the launcher's favorites provider returns at least one row titled with the app
        // name; a null cursor or zero rows gives false.
        boolean isInstallShortcut = false;
        final ContentResolver cr = getContentResolver();
        final String AUTHORITY = "com.android.launcher2.settings";
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/favorites?notify=true");
        Cursor c = cr.query(
                CONTENT_URI,
                new String[] { "title", "iconResource" },
                "title=?",
                new String[] { getString(R.string.app_name).trim()}, null);
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        return isInstallShortcut;
    }

    /**
     * 创建桌面快捷方式
     */
    public void createShut() {
        // 创建快捷方式的Intent
        Intent addIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 增加需要快捷方式的名称
        String title = getResources().getString(R.string.app_name);
        // 增加需要快捷方式的图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                R.drawable.ic_launcher);
        // 增加需要快捷方式的Intent
        Intent myIntent = new Intent(this, WelcomeActivity.class);

        // 不允许重复创建
        addIntent.putExtra("duplicate", false);

        // 增加属性
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        sendBroadcast(addIntent);
    }

    // 将资源文件导入到系统文件夹“/data/data/包名/files/”下的方法
    public static void SaveIncludedFileIntoFilesFolder(int resourceid,
                                                       String filename, Context ApplicationContext)
            throws Exception {
        // Copies a raw resource into the app's private files in 1024-byte chunks. The loop ends
        // when read returns -1, and force(true) pushes the data to storage before the stream is
        // closed.
        InputStream is = ApplicationContext.getResources().openRawResource(
                resourceid); // 获得资源
        FileOutputStream fos = ApplicationContext.openFileOutput(filename,
                Context.MODE_PRIVATE);
        // 将资源内容写入到新文件中
        byte[] bytebuf = new byte[1024];
        int read;
        while ((read = is.read(bytebuf)) >= 0) {
            fos.write(bytebuf, 0, read);
        }
        is.close();
        fos.getChannel().force(true);
        fos.flush();
        fos.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only when both the request code and the result code are 2560 does this screen finish and
        // then end the whole process.
        if (requestCode == 2560 && resultCode == 2560) {
            finish();
            System.exit(0);
        }
    }
    
    // 获取版本号
    private String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 删除GXK目录下的文件
     */
    public static void deleteAllFile() {
    	String deleteImagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "GXK";
        deleteFile(new File(deleteImagePath));
    }

    /**
     * Recursively deletes each child of a directory, but keeps the directory passed in; a plain
     * file is deleted directly.
     */
    public static void deleteFile(File oldPath) {
        if (oldPath.isDirectory()) {// 如果下面还有文件
            File[] files = oldPath.listFiles();
            for (File file : files) {
                deleteFile(file);// 递归的方式删除文件夹
                file.delete();// 删除完里面所有内容
            }
        } else
            oldPath.delete();
    }
    /**
     * 从新环境调用接口地址
     */
    public void loadHttpUrlData(final String path){
        // Fetches the list of key/URL pairs in the background and stores each pair with addUrl on
        // the UI thread. After an exception the previous `category` list is returned, which starts
        // out empty.
        new AsyncTask<Integer, Integer, List<DownloadurlInfo>>() {
            @Override
            protected List<DownloadurlInfo> doInBackground(Integer... params) {
                try {
                    com.altatro.data.Message mes = new com.altatro.data.Message(path, new HashMap<String, String>() {
                        private static final long serialVersionUID = 1L;
                    });
                    category = (List<DownloadurlInfo>) DataService.getInstance().sendMessage(mes,
                            new TypeToken<List<DownloadurlInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return category;
            }

            @Override
            protected void onPostExecute(List<DownloadurlInfo> result) {
                if (result != null) {
                	if (sql == null) {
            			sql = new HttpUrlSQL(WelcomeActivity.this);
            		}
                    for (int i = 0; i < result.size(); i++) {
                    	sql.addUrl(result.get(i).getInterfaceKey(), result.get(i).getInterfaceUrl());
					}
                    super.onPostExecute(result);
                }
            }
        }.execute();
    }
    private void checkVersion(){
    	// Without a network connection there is no version check, and the user goes straight to
    	// the main screen.
    	if (LocalUtils.isNetworkAvailable(WelcomeActivity.this)) {
            new AsyncTask<Integer, Integer, List<VisionInfo>>(){
				@Override
				protected List<VisionInfo> doInBackground(Integer... params) {
					List<VisionInfo> result = null;
					try {
		                com.altatro.data.Message mes = new com.altatro.data.Message(HttpUrl.URL_update, new HashMap<String, String>() {
		                    private static final long serialVersionUID = 1L;
		                });
		                result = (List<VisionInfo>) DataService.getInstance().sendMessage(mes,
		                        new TypeToken<List<VisionInfo>>() {
		                        }.getType());

		            } catch (Exception e) {
		            	// A failed request yields null, which onPostExecute treats like an empty
		            	// answer.
		            	result = null;
		            }
					return result;
				}
				
				@Override
				protected void onPostExecute(List<VisionInfo> result) {
					// null means the request failed or threw, and an empty list holds no version;
					// either way the user goes home without an update.
					if(result==null || result.isEmpty()){
            			gotoHome();
            		}else{
            			// Any difference between the installed versionName and the first entry's
            			// version number opens the update dialog, not only a newer version.
            			if (!getVersion().equals(result.get(0).getVVerNumber())){
							//弹出升级对话框
							Message msg = Message.obtain();
							msg.what = SHOW_UPDATE_DIALOG;
							msg.obj = result;
							handler.sendMessage(msg);
            			}else{
            				gotoHome();
            			}
            		}
					super.onPostExecute(result);
				}
            }.execute();
        } else {
        	gotoHome();
        }
    }
            
    private void updateAPP(String value) {
    	// These Android 2.3.x release strings get UpdateManager's notice dialog; every other
    	// release gets the CustomDialog below.
    	if (Build.VERSION.RELEASE.equals("2.3.6") || Build.VERSION.RELEASE.equals("2.3.3")||
        		Build.VERSION.RELEASE.equals("2.3.7") || Build.VERSION.RELEASE.equals("2.3.3")||
        		Build.VERSION.RELEASE.equals("2.3.4") || Build.VERSION.RELEASE.equals("2.3.5")||
        		Build.VERSION.RELEASE.equals("2.3.8")  || Build.VERSION.RELEASE.equals("2.3.1")||
        		Build.VERSION.RELEASE.equals("2.3.9")  || Build.VERSION.RELEASE.equals("2.3.2")) {
    		mUpdateManager = new UpdateManager(this,value);
            mUpdateManager.showNoticeDialog();
    	}else{
    		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
    		customBuilder.setTitle("亲，有新的版本赶快升级!");
    		customBuilder.setMessage("更新内容如下："+value);
        	customBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				// Accepting clears the cache files, shared preferences and app data before the
    				// download starts.
    				CacheClear.cache_file();
    	    		CacheClear.clearsp(getBaseContext());
    	    		DataCleanManager.cleanApplicationData(getBaseContext());
    				downApk();
    			}
        	});
        	customBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	 // Declining sends the user to the main screen after the usual delay.
                        	 gotoHome();
                            dialog.dismiss();
                          
                        }
                    });

                    Dialog dialog = customBuilder.create();

                    dialog.show();
                    // Not cancellable, so the user must pick one of the two buttons.
                    dialog.setCancelable(false);
                  
    	}
    } 
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_UPDATE_DIALOG:
                    // The list comes from checkVersion, and only the first entry's update text is
                    // shown.
                    vision = (List<VisionInfo>) msg.obj;
                    updateAPP(vision.get(0).getVUpdateContent());
                    break;
                case DOWN_ERROR:
                    // The progress dialog is dismissed again here, the failure is shown, and the
                    // user continues to the main screen.
                    mProgressDialog.dismiss();
                    MyToast.showToast(WelcomeActivity.this, "下载失败");
                    gotoHome();
                    break;
            }
        }
    };
}

/*
 * Runs a started, unbound service that polls a server about every nine seconds on a background
 * thread and posts each non-empty reply as a notification that opens WelcomeActivity. The polling
 * thread launches an AsyncTask that writes the reply into the shared field xiaoxi, then reads that
 * field back. An empty reply ends the polling loop, and onDestroy ends it the same way.
 */
package com.altatro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.data.Message;
import com.altatro.model.HotcategoryInfo;
import com.altatro.redbaby.activity.WelcomeActivity;
import com.altatro.ui.R;

import java.util.HashMap;
import java.util.List;

public class MessageService extends Service {
	private String url =HttpUrl.URL_ip+"/selKnowledge/Messgae";
	private String xiaoxi;
	  private MessageThread messageThread=null;
	  private Intent messageIntent=null;//创建Intent对象。
	  private PendingIntent messagePendingIntent=null;
	  /**
	   * The ID starts at 1000 and is incremented after each post, so every message gets its own
	   * notification instead of replacing the previous one.
	   */
	  private int messageNotificationID=1000;
	  private Notification messageNotification=null;//创建通知
	  private NotificationManager messageNotificatioManager=null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		messageNotificatioManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//点击该通知后要跳转的Activity
		messageIntent=new Intent(this,WelcomeActivity.class);
		// This uses request code 0 and no flags, and the same Intent is reused for every
		// notification.
		messagePendingIntent=PendingIntent.getActivity(this, 0, messageIntent, 0);
		
		// The flag is set before start so that the loop is entered on its first check.
		messageThread=new MessageThread();
		messageThread.isRunning=true;
		messageThread.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// This only clears the flag, so the thread still finishes its current sleep and pass
		// before the while test sees it.
		messageThread.isRunning=false;
		super.onDestroy();
	}
	public String getServerMessage(){
		
	        return xiaoxi;
		
	      
	}
	
	class MessageThread extends Thread{
		public boolean isRunning=true;
		@Override
		public void run() {
			while(isRunning){
				try {
					Thread.sleep(9000);
					loadServerMessage();
					String serverMessage=getServerMessage();
					if("".equals(serverMessage)){  //判断是否服务器返回数据空值，若要关闭服务
						// Calling onDestroy here clears isRunning, so the loop ends after this
						// pass. A null reply is skipped and polling goes on.
						onDestroy( );   //则执行该语句，注销服务
						Log.e("222", "22");
					}
					
					if(serverMessage!=null&&!"".equals(serverMessage)){
						messageNotification=new Notification.Builder(MessageService.this).setSmallIcon(R.drawable.ic_launcher)
								.setTicker("新消息").setDefaults(Notification.DEFAULT_SOUND)
								.setContentTitle("干洗客").setContentText(serverMessage).setContentIntent(messagePendingIntent).build();
						messageNotificatioManager.notify(messageNotificationID, messageNotification);
						messageNotificationID++;
					}
				} catch (InterruptedException e) {
			
					e.printStackTrace();
				}
			}
		}
	}
	public void loadServerMessage(){
		//从服务器获取消息
		new AsyncTask<Integer, Integer, List<HotcategoryInfo>>(){

			
			@Override
			protected List<HotcategoryInfo> doInBackground(Integer... params) {
				try {
					
			    	// The request goes to the url field with an empty parameter map.
			    	Message message=new Message(url,
					        new HashMap<String, String>(){
					          private static final long serialVersionUID = 1L;	
					        });
			        // On failure xiaoxi is cleared, so the text of an earlier pass is not posted again.
			        xiaoxi=DataService.getInstance().sendMessage(message).toString();
				} catch (Exception e) {
					e.printStackTrace();
					xiaoxi=null;
				}
				return null;
			}
			@Override
			protected void onPostExecute(List<HotcategoryInfo> result) {
				if(result!=null){
					super.onPostExecute(result);
				}
			}
			
		}.execute();
	}
		
}

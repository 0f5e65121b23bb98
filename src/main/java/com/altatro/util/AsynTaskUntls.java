/*
 * Each public method fetches one list of model objects from a URL off the main thread and reports
 * back through the caller's Handler. The background step wraps the URL in a Message with an empty
 * parameter map and passes it to the shared DataService instance. The element type for the reply
 * comes from a Gson TypeToken. On the main thread the task sends the suc code with the list as
 * obj, or the err code with no obj when the list is null. Any exception in the request is printed
 * and turned into that null, so callers only see a failure code and never the exception.
 */
package com.altatro.util;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.altatro.data.DataService;
import com.altatro.data.Message;
import com.altatro.model.MyboxInfo;
import com.altatro.model.MyboxlistInfo;
import com.altatro.model.OrderlistInfo;
import com.altatro.model.UserDataInfo;
import com.altatro.model.myadressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *         使用异步方法获取数据
 */
public class AsynTaskUntls {

	/**
	 * 获取联想数据
	 * 
	 * @param handler
	 * @param url
	 * @param suc
	 * @param err
	 */
	public static void getBoxTotalData(final Handler handler, final String url,
			final int suc, final int err) {

		// Each call creates and starts a new task; an AsyncTask instance can only be executed
		// once. execute() passes no params, and doInBackground ignores them.
		new AsyncTask<Integer, Integer, List<MyboxInfo>>() {

			@Override
			protected List<MyboxInfo> doInBackground(Integer... params) {

				List<MyboxInfo> datas = null;
				try {
					datas = new ArrayList<MyboxInfo>();
					// The anonymous HashMap subclass adds no entries, so the request carries an
					// empty parameter map.
					Message message = new Message(url,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;

							});
					// The TypeToken subclass keeps the generic List<MyboxInfo> type at runtime,
					// which a plain List.class would lose. DataService can then build typed
					// elements.
					datas = (List<MyboxInfo>) DataService.getInstance()
							.sendMessage(message,
									new TypeToken<List<MyboxInfo>>() {
									}.getType());
				} catch (Exception e) {
					// Failure is marked only by null; a null returned by sendMessage itself also
					// ends in the err message.
					e.printStackTrace();
					datas = null;
				}

				return datas;
			}

			// Runs on the main thread after doInBackground, so the handler gets its message in the
			// order tasks finish.
			@Override
			protected void onPostExecute(List<MyboxInfo> result) {

				if (result == null) {
					handler.obtainMessage(err).sendToTarget();// 失败
				} else {
					// obj is the list itself, so the receiver must cast msg.obj back to
					// List<MyboxInfo>.
					handler.obtainMessage(suc, result).sendToTarget();
				}

			}
		}.execute();
	}

	/**
	 * 获取联想数据
	 * 
	 * @param handler
	 * @param url
	 * @param suc
	 * @param err
	 */
	public static void getBoxListData(final Handler handler, final String url,
			final int suc, final int err) {

		// Same flow as getBoxTotalData, but typed for MyboxlistInfo.
		new AsyncTask<Integer, Integer, List<MyboxlistInfo>>() {

			@Override
			protected List<MyboxlistInfo> doInBackground(Integer... params) {

				List<MyboxlistInfo> datas = null;
				try {
					datas = new ArrayList<MyboxlistInfo>();
					Message message = new Message(url,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;

							});
					// The unchecked cast trusts the Type passed alongside; a mismatched TypeToken
					// would surface later as a ClassCastException in the handler.
					datas = (List<MyboxlistInfo>) DataService.getInstance().sendMessage(
							message,
							new TypeToken<List<MyboxlistInfo>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					datas = null;
				}

				return datas;
			}

			@Override
			protected void onPostExecute(List<MyboxlistInfo> result) {

				if (result == null) {
					handler.obtainMessage(err).sendToTarget();// 失败
				} else {
					handler.obtainMessage(suc, result).sendToTarget();
				}

			}
		}.execute();
	}

	/**
	 * 获取用户数据
	 * 
	 * @param handler
	 * @param url
	 * @param suc
	 * @param err
	 */
	public static void getUserData(final Handler handler, final String url,
			final int suc, final int err) {

		// Same flow as getBoxTotalData, typed for UserDataInfo: suc carries the list, err carries no
		// obj.
		new AsyncTask<Integer, Integer, List<UserDataInfo>>() {

			// Runs on a background thread, so it must not touch views; results reach the UI only
			// through onPostExecute.
			@Override
			protected List<UserDataInfo> doInBackground(Integer... params) {

				List<UserDataInfo> datas = null;
				try {
					datas = new ArrayList<UserDataInfo>();
					Message message = new Message(url,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
					datas = (List<UserDataInfo>) DataService.getInstance().sendMessage(
							message,
							new TypeToken<List<UserDataInfo>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					datas = null;
				}

				return datas;
			}

			@Override
			protected void onPostExecute(List<UserDataInfo> result) {

				if (result == null) {
					handler.obtainMessage(err).sendToTarget();// 失败
				} else {
					handler.obtainMessage(suc, result).sendToTarget();
				}

			}
		}.execute();
	}


	/**
	 * 获取我收货地址数据
	 * 
	 * @param handler
	 * @param url
	 * @param suc
	 * @param err
	 */
	public static void getAddressData(final Handler handler, final String url,
			final int suc, final int err) {
		// Same flow as getBoxTotalData, typed for myadressInfo.
		new AsyncTask<Integer, Integer, List<myadressInfo>>() {

			@Override
			protected List<myadressInfo> doInBackground(Integer... params) {

				List<myadressInfo> datas = null;
				try {
					datas = new ArrayList<myadressInfo>();
					Message message = new Message(url,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
					// An empty list from the server still counts as success, because only null
					// selects err.
					datas = (List<myadressInfo>) DataService.getInstance().sendMessage(
							message,
							new TypeToken<List<myadressInfo>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					datas = null;
				}

				return datas;
			}

			@Override
			protected void onPostExecute(List<myadressInfo> result) {

				if (result == null) {
					handler.obtainMessage(err).sendToTarget();// 失败
				} else {
					handler.obtainMessage(suc, result).sendToTarget();
				}

			}
		}.execute();
	}
	
	
	/**
	 * 获取订单数据
	 * 
	 * @param handler
	 * @param url
	 * @param suc
	 * @param err
	 */
	public static void getOrdersData(final Handler handler, final String url,
			final int suc, final int err) {
		// Same flow as getBoxTotalData, typed for OrderlistInfo.
		new AsyncTask<Integer, Integer, List<OrderlistInfo>>() {

			@Override
			protected List<OrderlistInfo> doInBackground(Integer... params) {

				List<OrderlistInfo> datas = null;
				try {
					datas = new ArrayList<OrderlistInfo>();
					Message message = new Message(url,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
					datas = (List<OrderlistInfo>) DataService.getInstance().sendMessage(
							message,
							new TypeToken<List<OrderlistInfo>>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					datas = null;
				}

				return datas;
			}

			@Override
			protected void onPostExecute(List<OrderlistInfo> result) {

				if (result == null) {
					handler.obtainMessage(err).sendToTarget();// 失败
				} else {
					handler.obtainMessage(suc, result).sendToTarget();
				}

			}
		}.execute();
	}
}

/*
 * Fetches remote data over plain HTTP or SOAP, and downloads images into an on-disk cache. The
 * sendMessage overloads route a Message by its type: WEBSERVICE messages go to a SOAP call whose
 * response is flattened into a name-to-string map. Other types go to an HTTP GET or a form POST,
 * whose body is read as text and optionally parsed with Gson into the given Type. Image requests
 * first look up a url-to-file Properties table, which is kept in cache_mapping.properties in the
 * picture cache directory and loaded lazily once. On a miss, the image is downloaded under a
 * random file name and the table is saved again. BitmapThread runs this on the ThreadPool and
 * hands the decoded bitmap to a listener, either directly on the worker thread or through a
 * Handler.
 */
package com.altatro.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.altatro.db.AppDirConstants;
import com.altatro.download.ThreadPool;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.util.FileUtils;
import com.altatro.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DataService {

	private static DataService dataService;	//单例模式，只提供一个实例化对象
	/**
	 * Stays null until loadCacheMappingFile first runs. After that it is never reread from disk,
	 * and each cached download adds one entry to it.
	 */
	private Properties fileMapping;	//存储url对应的文件路径

	private DataService() {
	}

	/**
	 * 单例模式
	 */
	public static DataService getInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (dataService == null) {
			dataService = new DataService();
		}
		return dataService;
	}

	/**
	 * 根据文件路径下载文件
	 * 
	 * @param url
	 * @param filePath
	 * @return
	 */
	public String getHttpFile(String url, String filePath) throws Exception {
		// Writes to a path the caller chooses and leaves the cache mapping untouched, unlike the
		// private one-argument getHttpFile.
		URL myFileURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
		// 20000 ms, i.e. 20 s to establish the connection.
		conn.setConnectTimeout(20000);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		InputStream is = conn.getInputStream();
		File file = new File(filePath);
		try {
			// Any existing file is deleted and recreated, so a download replaces the old contents
			// instead of appending to them.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			// read returns -1 at the end of the stream. Only len bytes of each 4096-byte chunk are
			// written, because the last chunk is usually shorter.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
			os.close();
			is.close();
		} catch (Exception e) {
			throw e;
		}
		// The path comes back in the form the caller passed in filePath.
		return file.getPath();
	}

	/**
	 * 采用线程方式获取图片
	 * 
	 * @param url
	 * @param listener
	 * @param isMainThread
	 *            是否在主线程中
	 */
	public void getHttpBitmapByThread(String url,
			BitmapCompleteListener listener, Boolean isMainThread) {
		// new Handler() binds to the Looper of the calling thread, so handleMessage runs on the
		// thread that called this method, not on the pool thread.
		Handler myHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// msg.obj is the BitmapThread itself, posted from its run(), so the listener and
				// bitmap come from the same task.
				BitmapThread bitmapThread = (BitmapThread) msg.obj;
				try {
					// The bitmap is null if the download or the decode failed, and the listener
					// receives it either way.
					bitmapThread.getListener().complete(bitmapThread.getBitmap());
				} catch (OutOfMemoryError e) {
					LogUtil.i("bitpsm", String.valueOf(e.getMessage()));
				}catch (Exception e) {
					LogUtil.i("", String.valueOf(e.getMessage()));
				}
			}
		};
		BitmapThread thread = new BitmapThread(url, listener, myHandler);
		ThreadPool.getInstance().execute(thread);
	}

	/**
	 * 采用线程方式获取图片
	 * 
	 * @param url
	 * @param listener
	 */
	public void getHttpBitmapByThread(String url,
			BitmapCompleteListener listener) {
		// Without a Handler, the listener is called on the pool thread that did the download.
		BitmapThread thread = new BitmapThread(url, listener);
		ThreadPool.getInstance().execute(thread);
	}

	/**
	 * 获取图片，存在缓存则使用缓存
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public String getHttpBitmap(String url) throws Exception {
		// 缓存文件路径
		String filePath = loadCacheFile(url);
		// 缓存不存在，建立一个新的
		if (filePath == null) {
			// loadCacheFile returns null on an unknown url, on a mapping whose file no longer
			// exists, or on a load error; each of these leads to a fresh download.
			filePath = getHttpFile(url);
		}
		return filePath;
	}

	/**
	 * 将图片文件下载到文件中，并返回下载路径
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	private String getHttpFile(String url) throws Exception {
		URL myFileURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
		conn.setConnectTimeout(20000);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		InputStream is = conn.getInputStream();
		// A random UUID name means two URLs never share a cache file, whatever characters the URLs
		// contain.
		String fileName = UUID.randomUUID().toString();
		// The directory must exist before both the image file and the mapping file are written
		// into it.
		FileUtils.createDir(AppDirConstants.CACHE_APP_PIC_DIR);
		File file = new File(AppDirConstants.CACHE_APP_PIC_DIR + fileName);
		// 将根据url下载到的下载的图片信息写入到文件cache中
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
			os.close();
			is.close();
		} catch (Exception e) {
			throw e;
		}
		// 将文件缓存信息保存
		fileMapping.put(url, AppDirConstants.CACHE_APP_PIC_DIR + fileName);
		// The whole table is rewritten after every download, so it survives restarts and is read
		// back by loadCacheMappingFile.
		OutputStream mappingOs = new FileOutputStream(AppDirConstants.CACHE_APP_PIC_DIR
				+ "cache_mapping.properties");
		fileMapping.save(mappingOs, null);
		mappingOs.close();
		// This is the same path just stored in the mapping, so the next lookup for this url
		// returns it without downloading.
		return AppDirConstants.CACHE_APP_PIC_DIR + fileName;
	}

	/**
	 * 加载缓存过的url信息
	 * 
	 * @param key
	 * @return string
	 */
	public String loadCacheFile(String key) {
		// Returns a path only when the url maps to a non-empty value and that file still exists.
		// For example, a mapping to a deleted file returns null.
		String cacheFile = null;
		try {
			// 加载配置信息to hashtable
			loadCacheMappingFile();
			// 从配置文件中读取图片url对应的缓存
			cacheFile = fileMapping.getProperty(key);
			// 判断缓存文件是否存在
			if (cacheFile == null || cacheFile.equals("")) {
				return null;
			}
			File file = new File(cacheFile);
			if (!file.exists()) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return cacheFile;
	}

	/**
	 * 加载url和文件的对照关系表
	 */
	private synchronized void loadCacheMappingFile() throws Exception {
		// Loads at most once per instance. The method is synchronized, so pool threads making
		// concurrent first calls do not each build a table.
		if (fileMapping == null) {
			fileMapping = new Properties();
			// 加载配置文件
			String picCache = AppDirConstants.CACHE_APP_PIC_DIR;
			File file = new File(picCache + "cache_mapping.properties");
			if (!file.exists()) {
				// An empty mapping file is created on first use, so load() reads zero entries
				// instead of failing on a missing file.
				file.createNewFile();
			}
			InputStream is = new FileInputStream(file);
			fileMapping.load(is);
			is.close();
		}
	}

	public Properties getCacheMapping() {
		try {
			// Load errors are only logged; the table is still returned, possibly empty.
			loadCacheMappingFile();
		} catch (Exception e) {
			LogUtil.i("DataService", String.valueOf(e.getMessage()));
		}
		return this.fileMapping;
	}
	
	/**
	 * 获取图片(目前闲置)
	 * @param url
	 * @return
	 * @throws Exception
	 */
	private Bitmap getHttpBitmap(String url,boolean flag) throws Exception {
		Bitmap bitmap = null;
			URL myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// Decodes straight into a Bitmap without using the cache, with a 6000 ms connect
			// timeout.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			try{
				bitmap = BitmapFactory.decodeStream(is);
			}catch(OutOfMemoryError e){
				System.gc();
				getHttpBitmap(url, flag);
			}
			
			is.close();
		return bitmap;
	}
	
	/**
	 * 发送请求，返回一个对象
	 * 
	 * @param message
	 * @return Object object
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 */
	public Object sendMessage(Message message) throws IOException, XmlPullParserException{
		// WEBSERVICE messages return the SOAP map; any other type returns the raw GET body as a
		// String.
		if (MessageType.WEBSERVICE.equals(message.getType())) {
			return webService(message);
		}else{
			return searchData(message);

		}
	}
	
	/**
	 * 发送请求，返回一个对象
	 * 
	 * @param message
	 * @param type
	 * @param builder
	 * @return Object object
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 */
	public Object sendMessage(Message message,Type type,GsonBuilder builder) throws IOException, XmlPullParserException{
		Object object;
		if (MessageType.WEBSERVICE.equals(message.getType())) {
			object = webService(message);
		}else{
			Gson gson = builder.create();
			// The GET body is parsed as JSON into type, using the caller's builder so that its
			// adapters and settings apply.
			object = gson.fromJson(searchData(message), type);

		}
		return object;
	}
	
	/**
	 * 发送请求，返回一个对象
	 * 
	 * @param message
	 * @param type
	 * @return
	 * @throws JsonSyntaxException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public Object sendMessage(Message message,Type type) throws JsonSyntaxException, ClientProtocolException, IOException, XmlPullParserException{
		Object object;
		if (MessageType.WEBSERVICE.equals(message.getType())) {
			object = webService(message);
		}else{
			// A default Gson configuration is used here.
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			object = gson.fromJson(searchData(message), type);
		}
		return object;
	}
	
	/**
	 * 发送请求，返回一个对象
	 * @param message
	 * @param type
	 * @param isPost
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public Object sendMessage(Message message,Type type,boolean isPost) throws IOException, XmlPullParserException{
		Object object;
		if (MessageType.WEBSERVICE.equals(message.getType())) {
			object = webService(message);
		}else{
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			// isPost chooses between a form POST and a query-string GET; both bodies are parsed
			// into the same type.
			object = isPost?  gson.fromJson(searchData(message, true), type):gson.fromJson(searchData(message), type);

		}
		return object;
	}
	
	/**
	 * 发送请求，返回string字符串
	 * @param message
	 * @param isPost
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public Object sendMessage(Message message,boolean isPost) throws IOException, XmlPullParserException{
		if (MessageType.WEBSERVICE.equals(message.getType())) {
			return webService(message);
		}else{
			// For HTTP the result is the raw body String, and for SOAP it is the property map.
			return isPost? searchData(message, true) : searchData(message);

		}
	}
	
	/**
	 * Message:httpget方式 传递参数 Return:String
	 * @param message
	 * @return String
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String searchData(Message message)
			throws ClientProtocolException, IOException {
		Map<String, String> map = message.getHttpParams();
		// A new client is created for each call and shut down at the end, so no connection is
		// reused between requests.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String url = message.getUrl();
		boolean isFirst = true;
		// Each key and value is URL-encoded as UTF-8; the first pair is prefixed with "?" and the
		// rest with "&". For example, {a:"x y"} followed by {b:"1"} appends "?a=x+y&b=1", in the
		// map's iteration order.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (isFirst) {
				url += "?";
			} else {
				url += "&";
			}
			isFirst = false;
			url += URLEncoder.encode(entry.getKey(), "UTF-8") + "="
					+ URLEncoder.encode(entry.getValue(), "UTF-8");
		}
		LogUtil.i("DataService", "======" + url);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = httpClient.execute(httpGet);
		HttpEntity httpEntity = response.getEntity();
		InputStream is = httpEntity.getContent();
		StringBuffer sb = new StringBuffer();
		// InputStreamReader without a charset decodes with the platform default.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line;
		// readLine drops line terminators, so a multi-line body comes back joined without
		// newlines.
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		br.close();
		httpClient.getConnectionManager().shutdown();
		return sb.toString();
	}

	/**
	 * Message:httppost方式 传递参数 Return:String
	 * @param message
	 * @return String
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String searchData(Message message, boolean isPost)
			throws ClientProtocolException, IOException {
		Map<String, String> map = message.getHttpParams();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(message.getUrl());
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		// The same parameters are sent as a UTF-8 form body instead of in the URL.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
		post.setEntity(entity);
		HttpResponse response = httpClient.execute(post);
		HttpEntity httpEntity = response.getEntity();
		InputStream is = httpEntity.getContent();
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line;
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		br.close();
		httpClient.getConnectionManager().shutdown();
		return sb.toString();
	}
	
	/**
	 * webservice方式请求数据
	 * 
	 * @param message
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private Object webService(Message message) throws IOException,
			XmlPullParserException {
		// 第一步：创建SoapObject对象
		SoapObject rpc = new SoapObject(message.getNameSpace(),
				message.getMethodName());
		// 第二步：设置WebService方法的参数
		for (PropertyInfo info : message.getParams()) {
			// Parameters are added to the request in the order getParams returns them.
			rpc.addProperty(info.getName(), info.getValue());
		}
		// 第三步：创建HttpTransportSE对象。传递WebService服务器地址
		HttpTransportSE ht = new HttpTransportSE(message.getUrl());
		// With debug on, the transport keeps text dumps of the request and the response.
		ht.debug = true;
		// 第四步：创建SoapSerializationEnvelope对象。并且设置soapEnvelope中dotNet属性
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// 第五步：调用WebService。
		// 判断namespace的末字符是否是“/”好来决定soapAction的组成
		String action = message.getNameSpace().substring(
				message.getNameSpace().length() - 1,
				message.getNameSpace().length()).equals("/") ? message
				.getNameSpace() : message.getNameSpace() + "/";
				// The SOAPAction is the namespace plus the method name, with exactly one "/"
				// between them. For example, "urn:svc" and "urn:svc/" with method "GetX" both give
				// "urn:svc/GetX".
				ht.call(action + message.getMethodName(), envelope);
		// 第六步：从bodyIn获得WebService方法的返回结果。
		Map<String, String> map=null;
		// A SOAP fault is logged, and null is returned instead of an exception.
		if (envelope.bodyIn instanceof SoapFault) {
			LogUtil.i("shortcut", "webservice SoapFault ===" + ((SoapFault) envelope.bodyIn).faultstring);
		} else {
			SoapObject result = (SoapObject) envelope.bodyIn;
			LogUtil.i("shortcut", "webservice == " + result);
			map = getPropertiesMap(result);
		}
		return map;
	}
	
	/**
	 * 将SoapObject的属性转换为属性名到属性值的Map
	 */
	public Map<String, String> getPropertiesMap(SoapObject soapObject) {
		// Each property becomes a name mapped to the toString() of its value, so nested objects
		// become text. When two properties share a name, only the last one is kept.
		Map<String, String> propertiesMap = new HashMap<String, String>();
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			PropertyInfo propertyInfo = new PropertyInfo();
			soapObject.getPropertyInfo(i, propertyInfo);
			String propertyName = propertyInfo.getName();
			propertiesMap.put(propertyName, soapObject.getProperty(i).toString());
		}
		return propertiesMap;
	}
	
	/**
	 * 内部类，实现Runnbale接口
	 * 
	 */
	private class BitmapThread implements Runnable {
		private String url;	//url地址
		/**
		 * Empty until run() stores the local path of the downloaded image.
		 */
		private String path = "";	//文件路径
		/**
		 * Stays null if the download or the decode fails.
		 */
		private Bitmap bitmap = null;
		private BitmapCompleteListener listener;	//回调接口
		/**
		 * Null when the two-argument constructor is used; run() then calls the listener directly.
		 */
		private Handler handler;

		public BitmapThread(String url, BitmapCompleteListener listener) {
			this.listener = listener;
			this.url = url;
		}

		public BitmapThread(String url, BitmapCompleteListener listener,
				Handler handler) {
			this.listener = listener;
			this.url = url;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Both errors and OutOfMemoryError from decoding are logged here, so the callback
			// below still runs, with a null bitmap.
			try {
				path = getHttpBitmap(url);
				bitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
				LogUtil.i("", String.valueOf(e.getMessage()));
			} catch (Exception e) {
				LogUtil.i("", String.valueOf(e.getMessage()));
			}
			if (handler == null) {
				listener.complete(bitmap);
			} else {
				// Sends this task as msg.obj with what=0 to the Handler built in
				// getHttpBitmapByThread, which reads the listener and bitmap on its own thread.
				handler.obtainMessage(0, this).sendToTarget();
			}
		}

		public String getPath() {
			return path;
		}

		public BitmapCompleteListener getListener() {
			return this.listener;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}
}

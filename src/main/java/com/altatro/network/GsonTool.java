/*
 * Serializes lists of beans to JSON strings with Gson, writing either every field or only the
 * fields marked @Expose.
 */
package com.altatro.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 支持网络服务器传参对象和List的Json格式化。<br>
 * 若有传参为对象为网络本地化存放在data standby中时，需在该类中进行过滤处理。
 * <li>{@link GsonTool#listBeanToJsonforExpose}
 * <li>{@link GsonTool#listBeanToJson}
 */
public class GsonTool {

	/** 实体类的Json格式化，将实体类中待传参数加前缀@Expose  */
	public static <T> String listBeanToJsonforExpose(ArrayList<T> mList) {
		GsonBuilder gsonb= new GsonBuilder();
		// Fields without @Expose are skipped, so a bean can carry local-only data that is never
		// sent.
		Gson gson = gsonb.excludeFieldsWithoutExposeAnnotation().create(); 
		return gson.toJson(mList, new TypeToken<ArrayList<T>>() {}.getType());
	}

    /** 实体类的Json格式化，若有数据过滤，请先转格式，在进行过滤转成List后在此进行字符串转换。  */
	public static <T> String listBeanToJson(ArrayList<T> mList) {
		Gson gson = new Gson();
		// A null list yields the text null.
		return gson.toJson(mList);
	}


}

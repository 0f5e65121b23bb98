/*
 * Parses a filter list reply. It returns null unless checkResponse accepts the text, then reads
 * the "list_filter" field as a string and maps it with fastjson into FilterCategory objects.
 */
package com.altatro.parser;

import com.alibaba.fastjson.JSON;
import com.altatro.vo.FilterCategory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FastJSON数组解析器
 *
 */
public class ProductFilterParser extends BaseParser<List<FilterCategory>> {

    @Override
    public List<FilterCategory> parseJSON(String responseText) throws JSONException {
        if (super.checkResponse(responseText) == null) {
            return null;
        }

        JSONObject obj = new JSONObject(responseText);
        String category = obj.getString("list_filter");
        return JSON.parseArray(category, FilterCategory.class);
    }

}

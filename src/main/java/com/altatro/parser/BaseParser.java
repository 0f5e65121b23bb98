/*
 * Base for JSON reply parsers. checkResponse gives null for null text or a "response" field equal
 * to "error", and otherwise returns that status; subclasses build their result in parseJSON.
 */
package com.altatro.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数据解析基类
 */
public abstract class BaseParser<T> {

    public String checkResponse(String responseText) throws JSONException {
        if (responseText == null) {
           return  null;
        }

        JSONObject reponseObject = new JSONObject(responseText);
        // org.json getString throws JSONException when the key is absent, so that case propagates
        // instead of yielding null.
        String responseStatus = reponseObject.getString("response");
        if (responseStatus == null || "error".equals(responseStatus)) {
            return null;
        }
        return responseStatus;
    }

    public abstract T parseJSON(String responseText) throws JSONException;
}

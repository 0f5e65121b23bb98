/*
 * Gives true only when checkResponse returns a non-empty status, so null text and an "error" reply
 * both give false.
 */
package com.altatro.parser;

import android.text.TextUtils;

import org.json.JSONException;

public class SuccessParser extends BaseParser<Boolean> {

    @Override
    public Boolean parseJSON(String responseText) throws JSONException {
        String status = super.checkResponse(responseText);
        return TextUtils.isEmpty(status) ? false : true;
    }
}

/*
 * A String-item AbstractSpinerAdapter; the constructor only forwards the context to its parent.
 */
package com.altatro.adapter;

import android.content.Context;

/**
 * 普通adapter
 *
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}

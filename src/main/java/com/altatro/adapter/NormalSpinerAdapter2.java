/*
 * A String-item AbstractSpinerAdapter2; the constructor only forwards the context to its parent.
 */
package com.altatro.adapter;

import android.content.Context;

/**
 * 普通adapter
 *
 */
public class NormalSpinerAdapter2 extends AbstractSpinerAdapter2<String> {

    public NormalSpinerAdapter2(Context context) {
        super(context);
    }
}

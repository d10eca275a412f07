/*
 * Base for result panels that reload their content from a sport record id through onFresh.
 */
package com.smart.newsportresult;

import android.content.Context;

import com.smart.base.BaseRelativeLayout;

public abstract class BaseResultView extends BaseRelativeLayout {
    public BaseResultView(Context context) {
        super(context);
    }


    public abstract void onFresh(long sport_id);
}

/*
 * A LinearLayout that adds nothing; both constructors pass their arguments straight on, the
 * two-argument one serving XML inflation.
 */
package com.jalvano.onebook.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CusLinearLayout extends LinearLayout {

    public CusLinearLayout(Context context) {
        super(context);
    }

    public CusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

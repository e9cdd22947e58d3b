/*
 * Declares a click callback that receives the clicked view and an untyped object.
 */
package com.jalvano.onebook.module.recommentabook.view.minterface;

import android.view.View;

/**
 * 恋爱信的回调接口
 */
public interface LoveLetterInterface {
    void mOnClick(View view, Object o);
}

/*
 * Colours only the last occurrence of part red. For example, whole "abcabc" with part "bc" gives
 * start 4 and a span over 4 to 6. A part that does not occur leaves the text plain.
 */
package com.jalvano.onebook.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ChangePartColorFormStringUtils {

    /**
     * @return whole，其中最后一处 part 为红色
     */
    public static SpannableStringBuilder getSpannableTextRed(String whole, String part) {
        SpannableStringBuilder builder = new SpannableStringBuilder(whole);
        int start = whole.lastIndexOf(part);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}

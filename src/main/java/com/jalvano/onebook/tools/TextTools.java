/*
 * Renders a "name1 回复: name2" reply line into a TextView with both names clickable, each opening
 * the profile of the member it stands for. setText writes the line as two HTML anchors and lets
 * Html.fromHtml turn them into URLSpans. It then replaces each URLSpan with an inner
 * TextViewURLSpan that keeps the anchor's href ("username" or "singstar") and picks the screen to
 * open on click. On click, the span reads the member ids and context from fields of the instance
 * that built it.
 */
package com.jalvano.onebook.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.mystudy.view.activity.UserInfoActivity;

public class TextTools {
    private static TextTools textTools = null;
    private Context context;
    private String member_id = "";
    private String disguess_member_id = "";

    /**
     * Non-static inner class, so onClick reads context, member_id and disguess_member_id from the
     * outer instance as they are at click time.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String clickString;

        public TextViewURLSpan(String string) {
            super();
            clickString = string;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.rgb(254,70,70)); // 设置文字颜色
            ds.setUnderlineText(false); // 不显示下划线
        }

        @Override
        public void onClick(View widget) {
            // clickString is the anchor's href, and any value other than the two handled here does
            // nothing. When the member id equals UserHelper.getUid() (which gives "0" when no uid
            // is stored), the user's own profile screen opens with no extra. Otherwise the
            // other-user screen opens with the id as the member_id extra.
            if (clickString.equals("username")) {
                // 打开回复者的个人页
                if(UserHelper.getUid().equals(member_id)){
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, OtherUserInfoActivity.class);
                    intent.putExtra("member_id",member_id);
                    context.startActivity(intent);
                }
            } else if (clickString.equals("singstar")) {
                // 打开被回复者的个人页
                if(UserHelper.getUid().equals(disguess_member_id)){
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, OtherUserInfoActivity.class);
                    intent.putExtra("member_id",disguess_member_id);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static TextTools getInstance() {
        // textTools is never assigned, so every call returns a new object, and spans built through
        // it keep that object's ids and context.
        return textTools == null ? new TextTools() : textTools;
    }

    public void setText(Context context, TextView textView, String name1, String name2, String member_id, String disguess_member_id) {
        this.context = context;
        this.member_id = member_id;
        this.disguess_member_id = disguess_member_id;
        // A transparent highlight keeps the pressed link from showing a colored box.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Names are HTML-escaped, so characters such as '<' or '&' in a nickname show as text
        // instead of breaking the markup. The href values are the keys onClick switches on.
        String text1 = "<a style=\"text-decoration:none;\" href='username'>" + TextUtils.htmlEncode(name1) +" </a> 回复: ";
        String text2 = "<a style=\"color:blue;text-decoration:none;\" href='singstar'> " + TextUtils.htmlEncode(name2) + "</a>";
        textView.setText(Html.fromHtml(text1 + text2));
        // 允许响应点击事件(如果不写这行,点击事件不会起效果)
        // 将允许与连接交互的MovementMethod对象设置为该textView对象
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is read back after setText so the spans found are the ones Html.fromHtml
        // produced.
        CharSequence text = textView.getText();
        int ends = text.length();
        // The cast relies on the TextView holding its text as a Spannable once LinkMovementMethod
        // is set on it.
        Spannable spannable = (Spannable) textView.getText();
        URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);
        SpannableStringBuilder styles = new SpannableStringBuilder(text);
        // Removes the URLSpans copied from the old text, so only the custom spans handle clicks.
        // Positions are still read from the old spannable.
        styles.clearSpans();// should clear old spans
        for (URLSpan url : urlspan) {
            TextViewURLSpan myURLSpan = new TextViewURLSpan(url.getURL());
            // Each custom span covers the exact start..end range of the URLSpan it replaces, for
            // example the first name plus the space written inside its anchor.
            styles.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The rebuilt text replaces the HTML result, so clicks now reach TextViewURLSpan.onClick.
        textView.setText(styles);
    }






}

/*
 * Builds and shows the app's popup dialogs from one shared MDialog: a prompt with an image and
 * cancel button, a bottom comment box, two bottom action sheets, a tag chooser, a camera/photo
 * picker, two confirmation prompts and a bottom share sheet. Each method inflates a layout,
 * creates an AlertDialog with a style from R.style, shows it and then sizes or places its window
 * from the screen's display metrics. Taps report through a LoveLetterInterface callback with the
 * tapped view and a String (empty for most buttons, the typed text for comments) or a String[] for
 * the chooser. The tag chooser keeps its selection in SharedPreferenceUtils keys that last between
 * dialogs and are wiped when it closes without confirming. The delete option of the own-post sheet
 * opens notifyDialog2 as a second step.
 */
package com.jalvano.onebook.module.global.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.flowlayout.FlowTagLayout;
import com.jalvano.onebook.module.recommentabook.view.minterface.LoveLetterInterface;
import com.jalvano.onebook.utils.DeviceUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自定义Dialog框
 */
public class MDialog {

    /**
     * There is one shared instance. Its public dialog field is overwritten by showDialog and
     * shwoChoosePeopel, and their listeners read the field when clicked, so they act on whichever
     * dialog was stored most recently. The other methods keep their dialog in a local variable.
     * The chooser lets go of its dialog and tag views when it closes.
     */
    private static MDialog mDialog = null;
    public AlertDialog dialog;

    /**
     * Set true only by the chooser's confirm button so the dismiss listener can tell a confirmed
     * close from any other close; shwoChoosePeopel resets it on each call.
     */
    private boolean isClickButton = false;
    /**
     * Tag views built by setFlowTagData for the current chooser, in list order, so a view's
     * position here equals the Integer tag it carries; tag clicks look views up by that index.
     */
    List<TextView> textViewList = new ArrayList<>();

    /**
     * The null check and creation are not synchronized.
     */
    public static MDialog getInstance() {
        if (mDialog == null) {
            mDialog = new MDialog();
        }
        return mDialog;
    }

    /**
     * 情书转发
     */
    public void showDialog(Activity activity, final LoveLetterInterface letterInterface) {
        // Inflated with a null parent, so the root's own layout params are dropped and the dialog
        // decides its size.
        View view = LayoutInflater.from(activity).inflate(R.layout.love_letter_dialog_view, null);
        Button loveLetter_Cancel = (Button) view.findViewById(R.id.loveletter_cancel);
        ImageView loveLetter_Image = (ImageView) view.findViewById(R.id.loveletter_image);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.dialog);
        dialog = alertDialog.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Outside touches do not close it; the cancel button or the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        dialog.show();
        loveLetter_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        loveLetter_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image reports with an empty string and does not dismiss, so closing is left
                // to the callback or the cancel button.
                letterInterface.mOnClick(view, "");
            }
        });

    }

    /**
     * 描述：动志评论dialog
     */

    public void createDialog(final Activity activity, String note, final LoveLetterInterface letterInterface) {
        View dailogView = LayoutInflater.from(activity).inflate(R.layout.comment_dialog, null);
        final EditText comment_edit = (EditText) dailogView.findViewById(R.id.edit_comment);
        final Button comment_button = (Button) dailogView.findViewById(R.id.button_comment);
        comment_button.setClickable(false);
        // A non-empty note turns the hint into a reply prompt, e.g. note "A" gives "回复: A"; null
        // or "" gives the default hint.
        if (!TextUtils.isEmpty(note)) {
            comment_edit.setHint("回复: " + note);
        } else {
            comment_edit.setHint("留下个评论呗～");
        }
        comment_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is checked without trimming, so text of only spaces already switches the
                // button to the dark background.
                if (s.toString().length() > 0) {
                    comment_button.setClickable(true);
                    comment_button.setBackgroundResource(R.drawable.bg_corner10_black);
                } else {
                    comment_button.setClickable(false);
                    comment_button.setBackgroundResource(R.drawable.bg_corners_5999);
                }

            }
        });
        //对其初始化
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialogtwo).create();
        dialog.setView(dailogView);
        dialog.setCanceledOnTouchOutside(true);
        // Once the window is shown, the soft keyboard is requested for the comment box with
        // SHOW_IMPLICIT.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(comment_edit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        // Gravity and width go onto the window of the shown dialog; the width is the full screen,
        // e.g. 1080 px on a 1080-px-wide display.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //对dialog设置宽度
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);

        //点击监听
        comment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is ignored here as well; with a null callback the tap does nothing
                // and the dialog stays open.
                String content = comment_edit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (letterInterface != null) {
                        letterInterface.mOnClick(view, content);
                        // The callback already has the text, so the box is cleared before the
                        // dialog closes.
                        comment_edit.setText("");
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * 动志编辑，删除和举报dialog
     */
    public void CreateDelectedDialog(final Activity activity, boolean isOwnSelf, final LoveLetterInterface letterInterface) {
        View diaview = null;
        // isOwnSelf selects the layout, and the ids looked up below must belong to that same
        // layout.
        if (isOwnSelf) {
            //是否是自己的动志
            diaview = LayoutInflater.from(activity).inflate(R.layout.delected_dialog, null);
        } else {
            diaview = LayoutInflater.from(activity).inflate(R.layout.jubao_dialog, null);
        }
        // Outside touches close this sheet, unlike the prompts opened from it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).create();
        dialog.setView(diaview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (isOwnSelf) {
            TextView delected = (TextView) diaview.findViewById(R.id.recomment_delected);
            TextView Edit = (TextView) diaview.findViewById(R.id.recomment_editText);
            TextView cancal = (TextView) diaview.findViewById(R.id.recomment_cancel);
            // Delete does not call the callback itself: it opens the notifyDialog2 confirmation
            // with the same callback and closes this sheet, so the callback runs only if the user
            // confirms, and it gets the confirmation's view.
            delected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDialog2(activity, letterInterface);
                    dialog.dismiss();
                }
            });
            // Every option passes an empty string, so the view handed to the callback is the only
            // thing that separates edit, delete-confirm and report.
            Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (letterInterface != null) {
                        letterInterface.mOnClick(v, "");
                        dialog.dismiss();
                    }
                }
            });
            cancal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            TextView Report = (TextView) diaview.findViewById(R.id.recomment_report);
            TextView exit = (TextView) diaview.findViewById(R.id.recomment_report_cancel);
            // Report works like edit: it reports its own view and closes only when a callback
            // exists.
            Report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (letterInterface != null) {
                        letterInterface.mOnClick(v, "");
                        dialog.dismiss();
                    }
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Placed at the bottom edge; under BOTTOM gravity y counts up from that edge, so -20
        // shifts the window 20 px down.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        //measure(int widthMeasureSpec, int heightMeasureSpec)，父控件传递给子控件的宽+高
        //如果宽为0,高为0，测量之后才能得到宽为多少，高为多少
        diaview.measure(0,0);
        // A 0 measure spec is UNSPECIFIED with size 0, so the view reports its natural height and
        // the window is made exactly that tall.
        lp.height = diaview.getMeasuredHeight();
        dialogWindow.setAttributes(lp);

    }

    public void shwoChoosePeopel(final Activity activity, final LoveLetterInterface mOnClick, List<String> texts) {
        // The flag lives on the shared instance, so a true left from an earlier confirm must be
        // cleared or an abandoned chooser would keep its saved choices.
        isClickButton = false;
        View view = LayoutInflater.from(activity).inflate(R.layout.choose_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        final EditText mEdit = (EditText) view.findViewById(R.id.choose_dialog_editText);
        FlowTagLayout layout = (FlowTagLayout) view.findViewById(R.id.choose_dialog_flowlayout);
        Button btn_ture = (Button) view.findViewById(R.id.choose_dialog_true);
        ImageView cancel = (ImageView) view.findViewById(R.id.choose_dialog_cancel);
        // Tags are built before the dialog is shown, and a tag saved from an earlier pick is
        // highlighted again there.
        setFlowTagData(layout, texts, activity, btn_ture);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Zero spacing lets the inflated layout fill the dialog edge to edge.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 取屏幕宽度的79%
        params.width = (int) (width * 0.79);
        dialog.getWindow().setAttributes(params);
        // Text confirmed in an earlier chooser is put back into the box.
        String str = SharedPreferenceUtils.getSharedStringData("chooseOne");
        if (!TextUtils.isEmpty(str)) {
            mEdit.setText(str);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on every close: cancel icon, outside touch, back key and confirm. Unless confirm
        // set isClickButton, it wipes "checked", "chooseOne" and "chooseTwo" so an abandoned
        // chooser leaves no choice behind; in all cases it empties textViewList and clears the
        // shared dialog field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isClickButton) {
                    isClickButton = false;
                    SharedPreferenceUtils.setSharedBooleanData("checked", false);
                    SharedPreferenceUtils.setSharedStringData("chooseTwo", null);
                    SharedPreferenceUtils.setSharedStringData("chooseOne", null);
                }
                textViewList.clear();
                dialog = null;
            }
        });
        btn_ture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickButton is set before dismiss() so the dismiss listener keeps the saved
                // choices. The trimmed text is stored before the callback runs, which gets it and
                // the chosen tag as a String[].
                if (mOnClick != null) {
                    isClickButton = true;
                    SharedPreferenceUtils.setSharedStringData("chooseOne", mEdit.getText().toString().trim());
                    mOnClick.mOnClick(v, new String[]{SharedPreferenceUtils.getSharedStringData("chooseOne"), SharedPreferenceUtils.getSharedStringData("chooseTwo")});
                    dialog.dismiss();
                }
            }
        });
    }

    private void setFlowTagData(FlowTagLayout mTagLayout, List<String> mTags, final Activity activity, Button button) {
        // The list is an instance field of the shared object, so views from an earlier chooser are
        // dropped first and list positions start again at 0.
        textViewList.clear();
        // One LayoutParams object serves every tag: wrap-content width, left and top margins of
        // dip2px(8) and a fixed height of dip2px(25).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((LinearLayout.LayoutParams.WRAP_CONTENT)), (LinearLayout.LayoutParams.WRAP_CONTENT));
        params.setMargins(DeviceUtils.dip2px(activity, 8), DeviceUtils.dip2px(activity, 8), 0, 0);
        params.height = DeviceUtils.dip2px(activity, 25);
        // With an empty list no tags are added and the restore step below finds no position in
        // range.
        for (int i = 0; i < mTags.size(); i++) {
            TextView textView = new TextView(activity);
            String text = mTags.get(i);
            textView.setText(text);
            textView.setTextColor(Color.rgb(102, 102, 102));
            textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            textView.setPadding(DeviceUtils.dip2px(activity, 8), 0, DeviceUtils.dip2px(activity, 8), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.tag_bg);
            textView.setLayoutParams(params);
            // The position is stored as the view's tag and read back on click to index
            // textViewList.
            textView.setTag(i);
            textViewList.add(textView);
            //添加View
            mTagLayout.addView(textView);
            //点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    // Every tag is reset to the plain background first, so at most one tag is
                    // highlighted after any click.
                    for (int j = 0; j < textViewList.size(); j++) {
                        textViewList.get(j).setBackgroundResource(R.drawable.tag_bg);
                    }
                    // The index is saved even on a deselect, so "index" can point at a tag while
                    // "chooseTwo" is empty.
                    SharedPreferenceUtils.setSharedIntData("index", index);

                    // A click on the chosen tag deselects it and clears "chooseTwo"; a click on
                    // any other tag chooses that one.
                    Boolean isClick = textViewList.get(index).getText().toString().equals(SharedPreferenceUtils.getSharedStringData("chooseTwo"));
                    // Matching is by text, so when two tags have equal text a click on either
                    // counts as clicking the chosen one.
                    if (isClick) {
                        SharedPreferenceUtils.setSharedStringData("chooseTwo", null);
                        SharedPreferenceUtils.setSharedBooleanData("isClick"+index,false);
                    } else {
                        TextView view = textViewList.get(index);
                        view.setBackgroundResource(R.drawable.tag_bg_selected);
                        String strText = view.getText().toString();
                        SharedPreferenceUtils.setSharedStringData("chooseTwo", strText);
                        SharedPreferenceUtils.setSharedBooleanData("isClick"+index,true);
                    }
                }
            });
        }
        //存储的标签
        String chooseTwo = SharedPreferenceUtils.getSharedStringData("chooseTwo");
        // A saved choice is restored only when a non-negative index and a non-empty text are both
        // stored. Example: index 2 and "A" with five tags make the third tag read "A" and be
        // highlighted; with only two tags nothing is highlighted, yet "isClick2" is still written
        // true.
        int index=SharedPreferenceUtils.getSharedIntData("index");
        if(index>=0&&!TextUtils.isEmpty(chooseTwo)){
            if(index<textViewList.size()){
                TextView textView=textViewList.get(index);
                // The saved text overwrites the label at that position, so the stored choice shows
                // even if the tag list has changed.
                textView.setText(chooseTwo);
                textView.setBackgroundResource(R.drawable.tag_bg_selected);
            }
            SharedPreferenceUtils.setSharedBooleanData("isClick"+index,true);
        }
    }

    public void makeCamera(Activity activity, final LoveLetterInterface mOnClick) {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_camera, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        final AlertDialog dialog = builder.create();
        dialog.setView(view1);
        TextView mText_camera = (TextView) view1.findViewById(R.id.dialog_take_camera);
        TextView mText_photo = (TextView) view1.findViewById(R.id.dialog_selectionfromphoto);
        TextView mText_cancel = (TextView) view1.findViewById(R.id.dialog_camera_cancel);
        // Take-photo and pick-from-album both report their own view with an empty string, and the
        // dialog closes only when a callback exists.
        mText_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        mText_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        mText_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // The window is 80% of screen width and 35% of height, cast down: on 1080 x 1920 px that
        // is 864 x 672 px.
        double height=0.35;
        double width=0.8;
        int screenHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * height);
        int screenWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * width);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = screenWidth;
        lp.height = screenHeight;
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * 分享功能
     */
    public void creatShare(final Activity activity, boolean isOwnSelf) {
        // Uses the same two layouts as CreateDelectedDialog and the same bottom, full-width,
        // measured-height placement.
        View diaview = null;
        if (isOwnSelf) {
            //是否是自己的动志
            diaview = LayoutInflater.from(activity).inflate(R.layout.delected_dialog, null);
        } else {
            diaview = LayoutInflater.from(activity).inflate(R.layout.jubao_dialog, null);
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).create();
        dialog.setView(diaview);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        //measure(int widthMeasureSpec, int heightMeasureSpec)，父控件传递给子控件的宽+高
        //如果宽为0,高为0，测量之后才能得到宽为多少，高为多少
        diaview.measure(0,0);
        lp.height = diaview.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
    }


    /**
     * Two-button prompt: ensure reports its view with an empty string and then closes, cancel only
     * closes; outside touches are ignored and the window is sized like makeCamera's.
     */
    public void notifyDialog(Activity activity, final LoveLetterInterface mOnClick) {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.notify_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        final AlertDialog dialog = builder.create();
        dialog.setView(view1);
        TextView mText_ensure = (TextView) view1.findViewById(R.id.notify_ensure);
        TextView mText_cancel = (TextView) view1.findViewById(R.id.notify_cancel);
        mText_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        mText_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        //高度的百分比
        double height=0.35;
        double width=0.8;
        // Same sizing as makeCamera, e.g. 864 x 672 px on a 1080 x 1920 screen.
        int screenHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * height);
        int screenWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * width);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = screenWidth;
        lp.height = screenHeight;
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Same as notifyDialog but built from the notifity_dialog2 layout and its ids;
     * CreateDelectedDialog opens it as the delete confirmation.
     */
    public void notifyDialog2(Activity activity, final LoveLetterInterface mOnClick) {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.notifity_dialog2, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        final AlertDialog dialog = builder.create();
        dialog.setView(view1);
        TextView mText_ensure = (TextView) view1.findViewById(R.id.notify_ensure2);
        TextView mText_cancel = (TextView) view1.findViewById(R.id.notify_cancel2);
        mText_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        mText_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        //高度的百分比
        double height=0.35;
        double width=0.8;
        int screenHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * height);
        int screenWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * width);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = screenWidth;
        lp.height = screenHeight;
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * 图书详情界面分享
     */
    public void bookDetailShared(final Activity activity, final LoveLetterInterface mOnClick) {
        // Bottom sheet with four share icons and a cancel text, all reporting through the
        // callback.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_shared_layout, null);
        ImageView weixin = (ImageView) view.findViewById(R.id.book_detail_share_weixin);
        ImageView sina = (ImageView) view.findViewById(R.id.book_detail_share_sina);
        ImageView weixinCircle = (ImageView) view.findViewById(R.id.book_detail_share_weixinCircle);
        ImageView qq = (ImageView) view.findViewById(R.id.book_detail_share_qq);
        TextView cancel = (TextView) view.findViewById(R.id.book_detail_share_cancel);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        // Height is a fixed dip2px(200) instead of the measured height that the other bottom
        // sheets use.
        lp.height = DeviceUtils.dip2px(activity, 200);
        //measure(int widthMeasureSpec, int heightMeasureSpec)，父控件传递给子控件的宽+高
        //如果宽为0,高为0，测量之后才能得到宽为多少，高为多少
        view.measure(0, 0);
        dialogWindow.setAttributes(lp);
        // Cancel is handled like the share icons: it passes its own view and an empty string to
        // the callback, then the dialog closes.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        weixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.mOnClick(v, "");
                    dialog.dismiss();
                }
            }
        });
    }
}

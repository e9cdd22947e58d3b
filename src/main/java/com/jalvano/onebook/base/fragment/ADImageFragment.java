/*
 * Reads the activity and the page index in setLayoutResouceId, because BaseFragment calls it
 * before initView, initData and setListener, which all use them. initData shows the picture for
 * that index and turns the enter button visible only on the last page. The click chooses the next
 * screen from the stored "isLogin" flag, defaulting to not logged in.
 */
package com.jalvano.onebook.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvano.onebook.MainActivity;
import com.jalvano.onebook.R;
import com.jalvano.onebook.module.login.view.LoginActivity;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

/**
 * One page of the guide: the picture for its "index" argument. The last page has the enter
 * button, which opens MainActivity when logged in and LoginActivity otherwise, then closes the
 * guide.
 */
public class ADImageFragment extends BaseFragment {

    /**
     * The "index" argument indexes this array, so it must be 0 to 4; any other value throws.
     */
    private int[] imageids = {R.mipmap.ad1, R.mipmap.ad2, R.mipmap.ad3, R.mipmap.ad4, R.mipmap.ad5};
    private Activity activity;
    private int index;
    private ImageView image;
    private Button enter;

    @Override
    protected int setLayoutResouceId() {
        activity = getActivity();
        // The fragment must be created with arguments, or getArguments() is null and this throws
        // before the layout is inflated.
        index = getArguments().getInt("index");
        return R.layout.fragment_ad_image;
    }

    @Override
    protected void initView() {
        image = (ImageView) findViewById(R.id.ad_image);
        enter = (Button) findViewById(R.id.ad_enter);
    }

    @Override
    protected void initData() {
        image.setImageResource(imageids[index]);
        // With five pictures only index 4 turns the button visible; other pages keep the
        // visibility set in the layout.
        if (index == imageids.length - 1) {
            enter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (SharedPreferenceUtils.getSharedBooleanData("isLogin", false)) {
                    intent = new Intent(activity, MainActivity.class);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                }
                startActivity(intent);
                // Finishing the guide's activity means back does not return to it from the next
                // screen.
                activity.finish();
            }
        });
    }
}

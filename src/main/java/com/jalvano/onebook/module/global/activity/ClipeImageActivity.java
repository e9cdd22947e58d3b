/*
 * Decodes the picture named by the "imagePath" extra once, downsampled by a power of two, and
 * shows it in a frame made as high as the screen is wide. On confirm, the decoded bitmap goes
 * through ImageTools.ImageCrop and centerSquareScaleBitmap with EDGE, is compressed to JPEG and is
 * returned with its path; if decoding failed, confirm just closes without setting a result.
 */
package com.jalvano.onebook.module.global.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.tools.ImageTools;

import java.io.ByteArrayOutputStream;

/**
 * Shows the picture at "imagePath" inside a square frame. "确定" returns result 70 with the
 * centre square as JPEG bytes under "bitmap" and the path under "imagePath"; back cancels.
 */
public class ClipeImageActivity extends BaseActivity {

    /**
     * Side of the returned square; larger pictures are scaled down to it.
     */
    private static final int EDGE = 600;
    private LinearLayout back;
    private TextView title, rightText;
    private FrameLayout clipFrame;
    private ImageView image;
    private String imagePath;
    private Bitmap bitmap;

    @Override
    protected int getLayout() {
        return R.layout.activity_clipe_image;
    }

    @Override
    protected void initView() {
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        title = (TextView) findViewById(R.id.titlebar_title);
        rightText = (TextView) findViewById(R.id.titleBar_rightText);
        clipFrame = (FrameLayout) findViewById(R.id.clipe_image_frame);
        image = (ImageView) findViewById(R.id.clipe_image_image);
    }

    @Override
    protected void initData() {
        title.setText("裁剪封面");
        rightText.setText("确定");
        // The frame is as high as the screen is wide, so the centre-cropped picture in it is
        // exactly the square that is returned.
        ViewGroup.LayoutParams params = clipFrame.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels;
        clipFrame.setLayoutParams(params);

        imagePath = getIntent().getStringExtra("imagePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read into options; no pixels are loaded.
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Doubles the sample size while the short side would still be at least EDGE after one more
        // halving, so the decoded short side stays at or above EDGE when the picture allows it.
        // Example: 2400x1800 gives 1800/2 = 900, so 2; then 1800/4 = 450 < 600, stop, and the
        // bitmap decodes at 1200x900. An unreadable file leaves the sizes at -1, so the loop does
        // not run and the size stays 1.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= EDGE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Null for a missing or unreadable file; bitmap then stays null and the toast below
        // reports it.
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            Toast.makeText(this, "图片读取失败!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onMyClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a decoded picture nothing can be returned, so the activity closes with
                // the default cancelled result.
                if (bitmap == null) {
                    finish();
                    return;
                }
                Bitmap square = ImageTools.centerSquareScaleBitmap(ImageTools.ImageCrop(bitmap), EDGE);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 90 of 100; the byte array, not the bitmap, is put in the intent.
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Intent intent = new Intent();
                intent.putExtra("bitmap", out.toByteArray());
                intent.putExtra("imagePath", imagePath);
                setResult(70, intent);
                finish();
            }
        });
    }
}

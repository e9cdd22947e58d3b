package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AVLoadingIndicatorView library: a view that keeps drawing a moving loading
 * indicator while it is shown. setIndicator picks the drawing by name: a name with "Line" draws
 * five bars that grow and shrink in turn, one with "Grid" draws nine dots that pulse, any other
 * (e.g. "BallSpinFadeLoaderIndicator") draws eight dots on a ring whose brightness runs round.
 */
public class AVLoadingIndicatorView extends View {
    private static final int PERIOD = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String indicator = "BallSpinFadeLoaderIndicator";

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFE4646);
    }

    public void setIndicator(String indicatorName) {
        indicator = indicatorName;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        float side = Math.min(w, h);
        if (indicator != null && indicator.contains("Line")) {
            float barWidth = side / 9;
            for (int i = 0; i < 5; i++) {
                float scale = 0.3f + 0.7f * wave(phase - i * 0.1f);
                float left = cx - side / 2 + barWidth * (2 * i);
                canvas.drawRect(left, cy - side / 2 * scale, left + barWidth, cy + side / 2 * scale, paint);
            }
        } else if (indicator != null && indicator.contains("Grid")) {
            float step = side / 3;
            for (int i = 0; i < 9; i++) {
                float scale = 0.4f + 0.6f * wave(phase - i * 0.11f);
                paint.setAlpha((int) (255 * scale));
                canvas.drawCircle(cx + (i % 3 - 1) * step, cy + (i / 3 - 1) * step, step / 2.5f * scale, paint);
            }
            paint.setAlpha(255);
        } else {
            float radius = side / 2 - side / 10;
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI * 2 * i / 8;
                float scale = 0.3f + 0.7f * wave(phase - i / 8f);
                paint.setAlpha((int) (255 * scale));
                canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), side / 10 * scale, paint);
            }
            paint.setAlpha(255);
        }
        // Draws the next frame as long as the view is drawn at all.
        postInvalidateOnAnimation();
    }

    /**
     * 1 at the start of each period, falling to 0 halfway and rising back.
     */
    private static float wave(float phase) {
        return (float) (Math.cos(Math.PI * 2 * phase) + 1) / 2;
    }
}

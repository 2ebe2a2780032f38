/*
 * Draws three dots in a centred row, with one dot at full opacity and the other two faint. A
 * self-reposting Runnable moves the bright dot forward every STEP_MS and redraws. setVisibility
 * and onAttachedToWindow both go through updateAnimation, which cancels any pending step and posts
 * a new one only while the view is attached and VISIBLE. Restarting therefore never queues a
 * second step, and onDetachedFromWindow stops the loop.
 */
package com.cyvanix.digital.ui.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyvanix.digital.R;

/**
 * 加载中：一排三个圆点，依次高亮。只在可见且已挂到窗口时走动画。
 */
public class CustomLoadingView extends View {
    private static final int DOT_COUNT = 3;
    /**
     * 高亮移到下一个点的间隔
     */
    private static final long STEP_MS = 300;

    /**
     * This single paint is shared by all three dots; onDraw sets its alpha again before each
     * circle.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCurrent = 0;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // The index cycles 0, 1, 2, 0, so exactly one dot is highlighted at a time.
            mCurrent = (mCurrent + 1) % DOT_COUNT;
            invalidate();
            // Reposting itself keeps the loop running until removeCallbacks drops the pending
            // step.
            postDelayed(this, STEP_MS);
        }
    };

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this gives a radius of 8px and a gap of 16px.
        mRadius = 4 * density;
        mGap = 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.text_color_F8E3BD));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With those numbers the row is 3·16 + 2·16 = 80px wide and 16px high, plus padding;
        // resolveSize then lets an exact or at-most parent size take over.
        int width = (int) Math.ceil(DOT_COUNT * 2 * mRadius + (DOT_COUNT - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowWidth = DOT_COUNT * 2 * mRadius + (DOT_COUNT - 1) * mGap;
        // This is the centre x of the first dot, with the row centred in the padded width. For a
        // 100px view with no padding: (100 − 80) / 2 + 8 = 18, and each next dot is 2·radius + gap
        // = 32px further right.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            mPaint.setAlpha(i == mCurrent ? 255 : 80);
            canvas.drawCircle(startX + i * (2 * mRadius + mGap), cy, mRadius, mPaint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }

    private void updateAnimation() {
        removeCallbacks(mStep);
        // setVisibility can run during inflation, before the view is attached; then nothing is
        // posted until onAttachedToWindow calls this again.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            postDelayed(mStep, STEP_MS);
        }
    }
}

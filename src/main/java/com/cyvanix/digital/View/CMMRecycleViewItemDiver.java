/*
 * Adds a colored divider after every item except the last. getItemOffsets reserves the space below
 * each item in vertical lists and to its right otherwise. onDraw hands off to drawHorizontal or
 * drawVertical, which paint a strip into exactly that space and use the same checks for the last
 * item and for NO_POSITION. Any orientation value other than RecyclerView.VERTICAL is treated as
 * horizontal.
 */
package com.cyvanix.digital.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每两项之间留 dividerHeight 像素的空隙并填上颜色，最后一项后面不留。
 * orientation 同 RecyclerView.VERTICAL(1) / HORIZONTAL(0)：竖直列表画横线，水平列表画竖线。
 */
public class CMMRecycleViewItemDiver extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    /**
     * The thickness in pixels, used as given with no dp conversion.
     */
    private final int mDividerHeight;
    private final Paint mPaint;

    /**
     * @param dividerHeight 分割线宽度，px
     * @param dividerColor  颜色值(不是资源 id)
     */
    public CMMRecycleViewItemDiver(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // 最后一项后面不加
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == RecyclerView.VERTICAL) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }

    /**
     * 竖直列表：在每项下方画横条
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The strip spans the list's content width between its paddings rather than the child's
        // width, so a child's side margins do not shorten it.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the bottom margin, where getItemOffsets added the space.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDividerHeight;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 水平列表：在每项右侧画竖条
     */
    private void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        // The strip spans the content height between the top and bottom padding.
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts after the right margin, where getItemOffsets added the space.
            int left = child.getRight() + params.rightMargin;
            int right = left + mDividerHeight;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }
}

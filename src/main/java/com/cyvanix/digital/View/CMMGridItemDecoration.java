/*
 * Spaces a RecyclerView grid and colors the gaps. getItemOffsets asks getOffsets for each item's
 * left, right and bottom gap. onDraw computes the same offsets again for each visible child and
 * paints those strips, so layout and drawing stay in step. The column count comes from a
 * GridLayoutManager, and any other layout manager counts as one column. Builder converts the dp
 * values to pixels once, in build.
 */
package com.cyvanix.digital.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间隔：列与列之间留 horizontalSpan，行与行之间留 verticalSpan(都是 dp)，并用 color 填充。
 * 列间距在各列间平均分摊，使每列宽度相同；showLastLine 为 true 时最后一行下面也留一行间隔。
 * 通过 {@link Builder} 创建。
 */
public class CMMGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel values rounded from dp in Builder.build. mHorizontalSpan is the whole gap between two
     * neighbouring columns.
     */
    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint;

    private CMMGridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        mHorizontalSpan = horizontalSpan;
        mVerticalSpan = verticalSpan;
        mShowLastLine = showLastLine;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // With one column both left and right come out as 0, so only the row gaps are drawn.
        return 1;
    }

    /**
     * 计算 position 处条目四周的间隔
     */
    private void getOffsets(Rect outRect, int position, int spanCount, int itemCount) {
        // Treats every item as one span wide, so positions fill the columns left to right, row by
        // row.
        int column = position % spanCount;
        // For example, with spanCount 3 and mHorizontalSpan 30: column 0 gets left 0 and right 20,
        // column 1 gets 10 and 10, and column 2 gets 20 and 0. Each column gives up 20 px, so the
        // widths match, and each right+left pair between neighbours adds up to 30.
        int left = column * mHorizontalSpan / spanCount;
        int right = mHorizontalSpan - (column + 1) * mHorizontalSpan / spanCount;
        // Integer division rounds down to the first position of the last row. With 7 items in 3
        // columns this is 6/3*3 = 6, so only position 6 is in the last row.
        int lastRowStart = (itemCount - 1) / spanCount * spanCount;
        boolean lastRow = position >= lastRowStart;
        int bottom = (lastRow && !mShowLastLine) ? 0 : mVerticalSpan;
        // The top is always 0, because the gap above a row comes from the bottom offset of the row
        // before it.
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items that report NO_POSITION, such as ones being removed, get no gap.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        getOffsets(outRect, position, getSpanCount(parent), state.getItemCount());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        // One Rect is reused for every child in this pass.
        Rect offsets = new Rect();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            getOffsets(offsets, position, spanCount, itemCount);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds include the child's margins, so the strips start just outside the margin
            // box, where the offsets were added.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // 左、右两侧的列间隔
            if (offsets.left > 0) {
                c.drawRect(left - offsets.left, top, left, bottom, mPaint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom, mPaint);
            }
            // 下方的行间隔(连同两侧间隔的宽度，避免交叉处留白)
            if (offsets.bottom > 0) {
                c.drawRect(left - offsets.left, bottom, right + offsets.right, bottom + offsets.bottom, mPaint);
            }
        }
    }

    /**
     * Any value left unset stays 0: no gaps, and a color int of 0, which is fully transparent.
     */
    public static class Builder {
        private final Context mContext;
        private float mHorizontalSpan;
        private float mVerticalSpan;
        private int mColor;
        private boolean mShowLastLine;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 列间距，dp
         */
        public Builder setHorizontalSpan(float horizontalSpan) {
            mHorizontalSpan = horizontalSpan;
            return this;
        }

        /**
         * 行间距，dp
         */
        public Builder setVerticalSpan(float verticalSpan) {
            mVerticalSpan = verticalSpan;
            return this;
        }

        /**
         * 间隔颜色，颜色资源 id
         */
        public Builder setColorResource(int colorRes) {
            // Resolves the color right away, using the builder's context and its theme.
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        /**
         * 最后一行下面是否也留间隔
         */
        public Builder setShowLastLine(boolean showLastLine) {
            mShowLastLine = showLastLine;
            return this;
        }

        public CMMGridItemDecoration build() {
            float density = mContext.getResources().getDisplayMetrics().density;
            // Adding 0.5f before the cast rounds to the nearest pixel. 1.5 dp at density 3 gives
            // 4.5 + 0.5 = 5 px, and 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
            return new CMMGridItemDecoration((int) (mHorizontalSpan * density + 0.5f),
                    (int) (mVerticalSpan * density + 0.5f), mColor, mShowLastLine);
        }
    }
}

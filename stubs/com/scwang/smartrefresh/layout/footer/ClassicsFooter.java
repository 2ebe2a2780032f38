// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter): a
// plain "loading more" row, a spinner and a text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar progress;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);
        int size = dp(20);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(size, size));
        TextView text = new TextView(context);
        // The text stays fixed in this stub, whereas the library's footer changes it with the
        // load-more state.
        text.setText("正在加载...");
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(text, textParams);
    }

    /**
     * Sets the spinner's width and height in dp.
     */
    public ClassicsFooter setDrawableSize(float sizeDp) {
        // Only the spinner is resized here; the library's footer also resizes its arrow.
        LayoutParams params = (LayoutParams) progress.getLayoutParams();
        params.width = dp(sizeDp);
        params.height = params.width;
        progress.setLayoutParams(params);
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }
}

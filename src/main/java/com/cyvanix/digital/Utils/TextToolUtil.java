/*
 * Builds styled text one segment at a time in a single SpannableStringBuilder. append commits the
 * pending segment with its color and size spans and then makes the new text pending. into commits
 * the last segment and sets the whole result on a TextView. Styles set before the first append are
 * dropped by that append's reset, and a style set twice on one segment keeps only its last value.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * 富文本拼接：每次 append 开始新的一段，setForegroundColor / setProportion 作用于最近 append 的那一段。
 * <pre>
 * TextToolUtil.getBuilder(context).append("¥ ").append("9.9").setProportion(1.55f).into(tv);
 * </pre>
 */
public class TextToolUtil {

    public static Builder getBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private boolean hasColor;
        private int foregroundColor;
        /**
         * The value 1f means no RelativeSizeSpan is added, and applyLast resets to it after every
         * segment.
         */
        private float proportion = 1f;

        private Builder() {
        }

        public Builder append(CharSequence text) {
            // Commits the previous segment before its text is replaced, so styles set after this
            // call apply to the new text.
            applyLast();
            this.text = text;
            return this;
        }

        /**
         * 最近一段的文字颜色
         */
        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            hasColor = true;
            return this;
        }

        /**
         * 最近一段的字号倍数，例如 1.55f 为 1.55 倍
         */
        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public void into(TextView textView) {
            // Without this step the final appended segment would never reach the builder. The
            // builder is not cleared, so a second into with no new append shows the same text
            // again.
            applyLast();
            textView.setText(builder);
        }

        /**
         * 把当前段连同它的样式加入结果，然后清空当前段
         */
        private void applyLast() {
            if (text != null) {
                // For the example in the class comment, "¥ " leaves the length at 2, so "9.9" runs
                // from start 2 to end 5 and the 1.55f span covers only those three characters.
                int start = builder.length();
                builder.append(text);
                int end = builder.length();
                if (hasColor) {
                    // EXCLUSIVE_EXCLUSIVE keeps text that is appended later at the span's edge
                    // from taking on this color.
                    builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (proportion != 1f) {
                    builder.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            text = null;
            hasColor = false;
            proportion = 1f;
        }
    }
}

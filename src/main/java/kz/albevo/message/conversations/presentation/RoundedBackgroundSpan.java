/*
 * Draws a span of text on a rounded rectangle in its own background colour, with padding on the
 * left and right. getSize reserves the text width plus both paddings. draw fills a box of that
 * width from the line's top to bottom, then draws the text after the left padding in the text
 * colour.
 */
package kz.albevo.message.conversations.presentation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int mBackgroundColor;
    private final int mTextColor;
    private final int mCornerRadius;
    private final int mPaddingLeft;
    private final int mPaddingRight;

    public RoundedBackgroundSpan(int cornerRadius, int backgroundColor, int textColor, int paddingLeft, int paddingRight) {
        mCornerRadius = cornerRadius;
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    @Override
    public void draw(
            @NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
            @NonNull Paint paint) {
        float width = paint.measureText(text, start, end);
        // The box uses the unrounded text width, while getSize rounds it.
        RectF rect = new RectF(x, top, x + width + mPaddingLeft + mPaddingRight, bottom);
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint);
        // The paint passed in is changed and not restored, so its colour stays the text colour
        // after this call.
        paint.setColor(mTextColor);
        // Centres the text vertically between the top and bottom coordinates of the span's line.
        // With top 0, bottom 40, ascent -12 and descent 4, the baseline is
        // 20 + 4 = 24.
        int textY = (int) ((top + bottom) / 2 - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(text, start, end, x + mPaddingLeft, textY, paint);
    }

    @Override
    public int getSize(
            @NonNull Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fm) {
        // With paddings of 8 and 8 and text measuring 41.6 px, the span reserves 8 + 42 + 8 = 58
        // px.
        return mPaddingLeft + Math.round(paint.measureText(text, start, end)) + mPaddingRight;
    }
}

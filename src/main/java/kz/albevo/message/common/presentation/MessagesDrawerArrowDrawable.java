/*
 * Draws a circular badge with optional centred bold text over the top-right area of the drawer
 * arrow icon, after the arrow itself is painted. Each setter triggers a redraw only when its value
 * actually changes.
 */
package kz.albevo.message.common.presentation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

class MessagesDrawerArrowDrawable extends DrawerArrowDrawable
{
    private static final float SIZE_FACTOR = 0.4f;
    private static final float HALF_SIZE_FACTOR = 0.2f;

    private boolean mEnabled = true;
    private Paint mBackgroundPaint = new Paint();
    private Paint mTextPaint;
    private String mText;


    MessagesDrawerArrowDrawable(Context context)
    {
        super(context);
        mBackgroundPaint.setColor(Color.RED);
        mBackgroundPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is fixed once from the intrinsic height, so later bounds changes scale the
        // circle but not the text.
        mTextPaint.setTextSize(getIntrinsicHeight() * SIZE_FACTOR);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // When disabled, the plain arrow is still drawn and only the badge is skipped.
        if(!mEnabled) return;
        Rect bounds = getBounds();
        // For 100x100 bounds, the centre lands at (80, 20) and the radius is 40, which is 40% of
        // the width.
        float halfWidth = bounds.width() * (1 - HALF_SIZE_FACTOR);
        float halfHeight = bounds.height() * HALF_SIZE_FACTOR;
        canvas.drawCircle(halfWidth, halfHeight, bounds.width() * SIZE_FACTOR, mBackgroundPaint);

        if( mText != null && mText.length() != 0 )
        {
            Rect textBounds = new Rect();
            mTextPaint.getTextBounds(mText, 0, mText.length(), textBounds);
            // drawText positions by baseline, so adding half the measured text height (integer
            // division) shifts the glyphs down to sit near the circle's centre.
            canvas.drawText(mText, halfWidth, halfHeight + textBounds.height() / 2, mTextPaint);
        }
    }

    public void setEnabled(boolean enabled)
    {
        if(mEnabled != enabled)
        {
            mEnabled = enabled;
            invalidateSelf();
        }
    }

    public boolean isEnabled()
    {
        return mEnabled;
    }

    public void setText(String text)
    {
        // The text must be non-null because equals is called on it. Clearing the badge text
        // therefore needs an empty string.
        if(!text.equals(mText))
        {
            mText = text;
            invalidateSelf();
        }
    }

    public String getText()
    {
        return mText;
    }

    public void setBackgroundColor(int color)
    {
        if(mBackgroundPaint.getColor() != color)
        {
            mBackgroundPaint.setColor(color);
            invalidateSelf();
        }
    }

    int getBackgroundColor()
    {
        return mBackgroundPaint.getColor();
    }

    public void setTextColor(int color)
    {
        if(mTextPaint.getColor() != color)
        {
            mTextPaint.setColor(color);
            invalidateSelf();
        }
    }

    public int getTextColor()
    {
        return mTextPaint.getColor();
    }
}

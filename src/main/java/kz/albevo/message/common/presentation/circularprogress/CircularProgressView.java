/*
 * Draws a stroked white ring from two states kept by the setters: a progress clamped to 0..100, or
 * an indeterminate arc whose start angle moves each frame. setProgress clears the indeterminate
 * flag, while setIndeterminate(false) keeps the last progress, so the ring shows that value again.
 */
package kz.albevo.message.common.presentation.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A ring that fills clockwise with the progress (0 to 100). While indeterminate a quarter arc
 * turns round instead; setting a progress ends the indeterminate state.
 */
public class CircularProgressView extends View {

    private static final int MAX_PROGRESS = 100;
    private static final float STROKE_WIDTH_DP = 3f;
    private static final float INDETERMINATE_SWEEP = 90f;
    /**
     * Degrees the spinning arc moves per drawn frame; 60 frames make a full turn.
     */
    private static final float INDETERMINATE_STEP = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private boolean indeterminate;
    private float indeterminateStart;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // Dp turned to pixels with the density: 3 dp at density 2 gives 6 px.
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        indeterminate = false;
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on each side so the ring's outer edge stays inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (indeterminate) {
            canvas.drawArc(bounds, indeterminateStart, INDETERMINATE_SWEEP, false, paint);
            indeterminateStart = (indeterminateStart + INDETERMINATE_STEP) % 360f;
            // Each frame asks for the next only while visible; once hidden, the spin stops until
            // the next invalidate.
            if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
        } else {
            // Starts at the top and sweeps clockwise: progress 25 sweeps 90 degrees.
            canvas.drawArc(bounds, -90f, 360f * progress / MAX_PROGRESS, false, paint);
        }
    }
}

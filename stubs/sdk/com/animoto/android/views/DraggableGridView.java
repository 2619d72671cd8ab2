// Stand-in for Animoto's DraggableGridView (com.animoto.android.views), which no registry serves.
package com.animoto.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of square cells (as many columns of at least 90dp as fit). A
 * long press picks a child up; dropping it on another cell moves it there, the children between
 * shift by one, and the listener hears of the move.
 */
public class DraggableGridView extends ViewGroup {

    private static final int MIN_CELL_DP = 90;

    private OnRearrangeListener onRearrangeListener;
    private int columns = 1;
    private int cellSize;
    private int dragged = -1;
    private int pressed = -1;
    private final Runnable pickUp = () -> dragged = pressed;

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        this.onRearrangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int minCell = (int) (MIN_CELL_DP * getResources().getDisplayMetrics().density);
        columns = Math.max(1, width / Math.max(1, minCell));
        cellSize = width / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (getChildCount() + columns - 1) / columns;
        setMeasuredDimension(width, resolveSize(rows * cellSize, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % columns) * cellSize;
            int top = (i / columns) * cellSize;
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragged >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = indexAt(event.getX(), event.getY());
                if (pressed >= 0) {
                    postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                }
                return pressed >= 0;
            case MotionEvent.ACTION_UP:
                removeCallbacks(pickUp);
                int target = indexAt(event.getX(), event.getY());
                if (dragged >= 0 && target >= 0 && target != dragged) {
                    move(dragged, target);
                }
                dragged = -1;
                pressed = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pickUp);
                dragged = -1;
                pressed = -1;
                return true;
            // Move events only keep the gesture; unlike the library's view, which carries the
            // picked-up child under the finger and shifts the others while dragging, nothing moves
            // here until the finger lifts.
            default:
                return dragged >= 0;
        }
    }

    private void move(int from, int to) {
        View child = getChildAt(from);
        removeViewAt(from);
        addView(child, to);
        if (onRearrangeListener != null) {
            onRearrangeListener.onRearrange(from, to);
        }
    }

    /** The index of the child in the cell under the point, or -1. */
    private int indexAt(float x, float y) {
        if (cellSize == 0 || x < 0 || y < 0 || x >= columns * cellSize) {
            return -1;
        }
        int index = (int) (y / cellSize) * columns + (int) (x / cellSize);
        return index < getChildCount() ? index : -1;
    }
}

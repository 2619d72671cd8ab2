/*
 * Builds and shows a bubble next to an anchor view. The builder methods only forward settings into
 * a TooltipView, and show posts to the anchor so that, after layout, the bubble is added to the
 * decor view and asked to place itself. TooltipView caps its text width to the room on its side
 * and waits one pre-draw pass so its own size is known. It then moves beside the anchor with
 * place, clamped inside the container, and fades in. close fades out, removes the view, cancels
 * any pending auto-hide and calls the hide listener; closeNow skips the fade and the listener.
 */
package kz.albevo.baseui.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A speech-bubble tooltip pointing at an anchor view. Built fluently with {@link #on}, configured,
 * then shown with {@link #show}: the bubble is added to the activity's decor view next to the
 * anchor, on the given {@link Position} side and with the given {@link ALIGN}ment along that side.
 */
public class ViewTooltip {

    private final View anchorView;
    private final TooltipView tooltipView;
    @Nullable
    private final Activity activity;

    private ViewTooltip(@Nullable Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        // Without an activity, as with a detached fragment, the view is built from the anchor's
        // context and show does nothing.
        this.tooltipView = new TooltipView(activity != null ? activity : anchorView.getContext());
    }

    public static ViewTooltip on(@NonNull Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public static ViewTooltip on(@NonNull Fragment fragment, View view) {
        return new ViewTooltip(fragment.getActivity(), view);
    }

    public ViewTooltip position(Position position) {
        tooltipView.setPosition(position);
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        tooltipView.setAlign(align);
        return this;
    }

    public ViewTooltip text(String text) {
        tooltipView.setText(text);
        return this;
    }

    public ViewTooltip color(int color) {
        tooltipView.setColor(color);
        return this;
    }

    public ViewTooltip textColor(int textColor) {
        tooltipView.setTextColor(textColor);
        return this;
    }

    public ViewTooltip corner(int cornerRadius) {
        tooltipView.setCorner(cornerRadius);
        return this;
    }

    public ViewTooltip padding(int padding) {
        // One value for all four sides; applyPadding adds the arrow's space on top of it.
        return padding(padding, padding, padding, padding);
    }

    public ViewTooltip padding(int left, int top, int right, int bottom) {
        tooltipView.setBubblePadding(left, top, right, bottom);
        return this;
    }

    /**
     * With autoHide the tooltip closes by itself duration milliseconds after it shows.
     */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        tooltipView.setAutoHide(autoHide, duration);
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        tooltipView.setClickToHide(clickToHide);
        return this;
    }

    public ViewTooltip withShadow(boolean withShadow) {
        tooltipView.setWithShadow(withShadow);
        return this;
    }

    public ViewTooltip onDisplay(@Nullable ListenerDisplay listener) {
        tooltipView.setListenerDisplay(listener);
        return this;
    }

    public ViewTooltip onHide(@Nullable ListenerHide listener) {
        tooltipView.setListenerHide(listener);
        return this;
    }

    /**
     * Adds the tooltip once the anchor is laid out; nothing is shown without an activity window.
     */
    public TooltipView show() {
        if (activity == null || activity.getWindow() == null) {
            return tooltipView;
        }
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Posting lets the anchor finish layout before its location is read.
        anchorView.post(() -> {
            // Skips a view that an earlier post already added, and an anchor that left the window
            // before this post ran.
            if (tooltipView.getParent() != null || !anchorView.isAttachedToWindow()) {
                return;
            }
            decorView.addView(tooltipView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tooltipView.showNextTo(anchorView, decorView);
        });
        // Returned even when nothing was added, so callers can still call close or closeNow on it.
        return tooltipView;
    }

    /**
     * Closes with a fade; the hide listener is called.
     */
    public void close() {
        tooltipView.close();
    }

    public enum Position {
        LEFT, RIGHT, TOP, BOTTOM
    }

    public enum ALIGN {
        START, CENTER, END
    }

    public interface ListenerDisplay {
        void onDisplay(View view);
    }

    public interface ListenerHide {
        void onHide(View view);
    }

    /**
     * The bubble itself: a rounded rectangle with an arrow on the side facing the anchor, and the
     * text inside.
     */
    public static class TooltipView extends FrameLayout {

        /**
         * Milliseconds for both the fade in and the fade out.
         */
        private static final long FADE_DURATION = 300L;

        private final TextView textView;
        private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path bubblePath = new Path();
        private final RectF bubbleRect = new RectF();
        /**
         * Arrow depth, and half its base width, in pixels: 8dp.
         */
        private final int arrowSize;
        /**
         * Smallest gap kept from the container edges when sizing and placing: 8dp.
         */
        private final int margin;

        /**
         * Defaults: below the anchor, centred, closing after 4000ms, not closing on tap, with a
         * shadow.
         */
        private Position position = Position.BOTTOM;
        private ALIGN align = ALIGN.CENTER;
        private int corner;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private boolean autoHide = true;
        private long duration = 4000L;
        private boolean clickToHide;
        private boolean withShadow = true;
        @Nullable
        private ListenerDisplay listenerDisplay;
        @Nullable
        private ListenerHide listenerHide;
        /**
         * Where the arrow tip sits along the bubble's side, in this view's coordinates.
         */
        private float arrowCenter = -1f;
        /**
         * Held in a field so removeFromParent can cancel exactly the callback that showNextTo
         * posted.
         */
        private final Runnable closeRunnable = this::close;

        public TooltipView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default, and the bubble is painted there.
            setWillNotDraw(false);
            float density = context.getResources().getDisplayMetrics().density;
            arrowSize = (int) (8 * density);
            margin = (int) (8 * density);
            corner = (int) (4 * density);
            int padding = (int) (12 * density);
            paddingLeft = padding;
            paddingTop = padding;
            paddingRight = padding;
            paddingBottom = padding;

            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            bubblePaint.setColor(Color.BLACK);
            bubblePaint.setStyle(Paint.Style.FILL);
            applyPadding();

            setOnClickListener(view -> {
                if (clickToHide) {
                    close();
                }
            });
            // Applies the default shadow through the same method as the builder option.
            setWithShadow(true);
        }

        void setPosition(Position position) {
            this.position = position;
            applyPadding();
        }

        void setAlign(ALIGN align) {
            this.align = align;
        }

        void setText(String text) {
            textView.setText(text);
        }

        void setColor(int color) {
            bubblePaint.setColor(color);
            invalidate();
        }

        void setTextColor(int textColor) {
            textView.setTextColor(textColor);
        }

        void setCorner(int corner) {
            this.corner = corner;
            invalidate();
        }

        void setBubblePadding(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            applyPadding();
        }

        void setAutoHide(boolean autoHide, long duration) {
            this.autoHide = autoHide;
            this.duration = duration;
        }

        void setClickToHide(boolean clickToHide) {
            this.clickToHide = clickToHide;
        }

        void setWithShadow(boolean withShadow) {
            this.withShadow = withShadow;
            if (withShadow) {
                // The software layer lets the paint's shadow layer show on the path; the shadow
                // blurs 4dp, drops 2dp and is translucent black.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                bubblePaint.setShadowLayer(arrowSize / 2f, 0f, arrowSize / 4f, Color.argb(80, 0, 0, 0));
            } else {
                bubblePaint.clearShadowLayer();
            }
            invalidate();
        }

        void setListenerDisplay(@Nullable ListenerDisplay listener) {
            this.listenerDisplay = listener;
        }

        void setListenerHide(@Nullable ListenerHide listener) {
            this.listenerHide = listener;
        }

        /**
         * The arrow side gets extra padding so the text stays inside the rounded part.
         */
        private void applyPadding() {
            // The arrow faces the anchor, on the side opposite the named position: BOTTOM pads the
            // top, RIGHT the left. With 12dp padding and an 8dp arrow, a BOTTOM bubble has 20dp at
            // the top.
            setPadding(
                    paddingLeft + (position == Position.RIGHT ? arrowSize : 0),
                    paddingTop + (position == Position.BOTTOM ? arrowSize : 0),
                    paddingRight + (position == Position.LEFT ? arrowSize : 0),
                    paddingBottom + (position == Position.TOP ? arrowSize : 0)
            );
        }

        void showNextTo(View anchorView, ViewGroup container) {
            // A bubble above or below may use the container width less both margins, e.g. 360 - 16
            // = 344px at density 1. A side bubble gets only the room between the anchor and that
            // window edge, less one margin.
            int maxWidth = container.getWidth() - 2 * margin;
            if (position == Position.LEFT || position == Position.RIGHT) {
                int[] anchorLocation = new int[2];
                anchorView.getLocationInWindow(anchorLocation);
                maxWidth = position == Position.LEFT
                        ? anchorLocation[0] - margin
                        : container.getWidth() - anchorLocation[0] - anchorView.getWidth() - margin;
            }
            // The text cap subtracts the current padding, arrow space included, and never drops
            // below 0.
            textView.setMaxWidth(Math.max(maxWidth - getPaddingLeft() - getPaddingRight(), 0));

            // Hidden until placed, so the bubble is never seen at the container origin.
            setAlpha(0f);
            getViewTreeObserver().addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Runs once, after layout has given this view its size and before its first
                    // draw.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    place(anchorView, container);
                    animate().alpha(1f).setDuration(FADE_DURATION).start();
                    if (listenerDisplay != null) {
                        listenerDisplay.onDisplay(TooltipView.this);
                    }
                    if (autoHide) {
                        // The auto-hide delay counts from this first draw, not from the show call.
                        postDelayed(closeRunnable, duration);
                    }
                    // Returning true lets this frame draw, now at the new position.
                    return true;
                }
            });
        }

        private void place(View anchorView, ViewGroup container) {
            int[] anchorLocation = new int[2];
            int[] containerLocation = new int[2];
            anchorView.getLocationInWindow(anchorLocation);
            container.getLocationInWindow(containerLocation);
            // Anchor coordinates relative to the container, so they can serve directly as
            // translations.
            float anchorLeft = anchorLocation[0] - containerLocation[0];
            float anchorTop = anchorLocation[1] - containerLocation[1];
            float anchorCenterX = anchorLeft + anchorView.getWidth() / 2f;
            float anchorCenterY = anchorTop + anchorView.getHeight() / 2f;
            int width = getWidth();
            int height = getHeight();

            float x;
            float y;
            if (position == Position.TOP || position == Position.BOTTOM) {
                // TOP puts the bubble's bottom at the anchor's top; BOTTOM puts its top at the
                // anchor's bottom.
                y = position == Position.TOP ? anchorTop - height : anchorTop + anchorView.getHeight();
                switch (align) {
                    case START:
                        x = anchorLeft;
                        break;
                    case END:
                        x = anchorLeft + anchorView.getWidth() - width;
                        break;
                    default:
                        x = anchorCenterX - width / 2f;
                        break;
                }
                // Example at density 1: anchor centre 320, bubble 200 wide, container 360. CENTER
                // gives x = 220, but the maximum is 360 - 8 - 200 = 152, so x = 152.
                x = clamp(x, margin, container.getWidth() - margin - width);
                // The tip points at the anchor's centre but stays at least corner + arrowSize from
                // either end, keeping the base off the rounded corners: in the example, 320 - 152
                // = 168, inside 12 to 188.
                arrowCenter = clamp(anchorCenterX - x, corner + arrowSize, width - corner - arrowSize);
            } else {
                x = position == Position.LEFT ? anchorLeft - width : anchorLeft + anchorView.getWidth();
                switch (align) {
                    case START:
                        y = anchorTop;
                        break;
                    case END:
                        y = anchorTop + anchorView.getHeight() - height;
                        break;
                    default:
                        y = anchorCenterY - height / 2f;
                        break;
                }
                // Side bubbles clamp vertically the same way, keeping a margin from the
                // container's top and bottom.
                y = clamp(y, margin, container.getHeight() - margin - height);
                arrowCenter = clamp(anchorCenterY - y, corner + arrowSize, height - corner - arrowSize);
            }
            setTranslationX(x);
            setTranslationY(y);
            // Redraws so the arrow moves to the new arrowCenter.
            invalidate();
        }

        private static float clamp(float value, float min, float max) {
            // When the bubble is wider than the room between the margins, max falls below min and
            // the bubble is pinned to the left or top margin; e.g. min 8 and max -20 give 8.
            if (max < min) {
                return min;
            }
            return Math.max(min, Math.min(value, max));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The rectangle leaves arrowSize free on the side facing the anchor, the same strip
            // applyPadding reserved.
            float left = position == Position.RIGHT ? arrowSize : 0;
            float top = position == Position.BOTTOM ? arrowSize : 0;
            float right = getWidth() - (position == Position.LEFT ? arrowSize : 0);
            float bottom = getHeight() - (position == Position.TOP ? arrowSize : 0);
            bubbleRect.set(left, top, right, bottom);

            bubblePath.reset();
            bubblePath.addRoundRect(bubbleRect, corner, corner, Path.Direction.CW);
            // Before place has run, arrowCenter is still -1, so the arrow sits mid-side, e.g. at
            // 100 on a 200px-wide TOP bubble.
            float center = arrowCenter >= 0
                    ? arrowCenter
                    : (position == Position.TOP || position == Position.BOTTOM ? getWidth() : getHeight()) / 2f;
            Path arrow = new Path();
            // Each arrow is a triangle with a base 2 * arrowSize wide on the rectangle's edge and
            // a tip reaching arrowSize outward into the reserved strip.
            switch (position) {
                case TOP:
                    arrow.moveTo(center - arrowSize, bottom);
                    arrow.lineTo(center, bottom + arrowSize);
                    arrow.lineTo(center + arrowSize, bottom);
                    break;
                case BOTTOM:
                    arrow.moveTo(center - arrowSize, top);
                    arrow.lineTo(center, top - arrowSize);
                    arrow.lineTo(center + arrowSize, top);
                    break;
                case LEFT:
                    arrow.moveTo(right, center - arrowSize);
                    arrow.lineTo(right + arrowSize, center);
                    arrow.lineTo(right, center + arrowSize);
                    break;
                case RIGHT:
                    arrow.moveTo(left, center - arrowSize);
                    arrow.lineTo(left - arrowSize, center);
                    arrow.lineTo(left, center + arrowSize);
                    break;
            }
            arrow.close();
            // The union makes one outline, so the fill and shadow treat rectangle and arrow as a
            // single shape.
            bubblePath.op(arrow, Path.Op.UNION);
            canvas.drawPath(bubblePath, bubblePaint);
            // The bubble is painted before the children, so the text is drawn on top of it.
            super.onDraw(canvas);
        }

        /**
         * Fades out, removes itself and calls the hide listener.
         */
        public void close() {
            // A tooltip that was never added, or is already removed, is left alone and the hide
            // listener is not called.
            if (getParent() == null) {
                return;
            }
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> {
                removeFromParent();
                if (listenerHide != null) {
                    listenerHide.onHide(this);
                }
            }).start();
        }

        /**
         * Removes itself at once, without the fade and without calling the hide listener.
         */
        public void closeNow() {
            removeFromParent();
        }

        private void removeFromParent() {
            // Cancels a pending auto-hide so it cannot fire after the view is removed.
            removeCallbacks(closeRunnable);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }
}

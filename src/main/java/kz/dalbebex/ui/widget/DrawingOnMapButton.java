/*
 * Button that shows one of three map-drawing states, each with its own label, text color,
 * activated flag and leading icon, and keeps that state across view save and restore. setDrawState
 * is the one place where the state field and the appearance change together, and every constructor
 * calls it so a new button starts as NOT_ACTIVATE. On save the state is packed into SavedState
 * next to the parent's state, and on restore it is unpacked and reapplied through setDrawState.
 */
package kz.dalbebex.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION_CODES;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kz.dalbebex.R;

public class DrawingOnMapButton extends Button {

    public static final int NOT_ACTIVATE = 0;
    public static final int DRAWING_IN_PROCESS = 1;
    public static final int ALREADY_DRAWN = 2;

    @IntDef(value = {NOT_ACTIVATE, DRAWING_IN_PROCESS, ALREADY_DRAWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Current state, changed only through setDrawState so the look always matches it.
     */
    @State
    private int mDrawState = NOT_ACTIVATE;

    public DrawingOnMapButton(Context context) {
        super(context);

        setDrawState(NOT_ACTIVATE);
    }

    public DrawingOnMapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawState(NOT_ACTIVATE);
    }

    @TargetApi(VERSION_CODES.HONEYCOMB)
    public DrawingOnMapButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDrawState(NOT_ACTIVATE);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public DrawingOnMapButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setDrawState(NOT_ACTIVATE);
    }

    public int getDrawState() {
        return mDrawState;
    }

    /**
     * A fresh icon is loaded on every call and tinted per state, black when inactive and white
     * while drawing. ALREADY_DRAWN instead sets a separate cancel icon by resource id with no
     * tint. A value outside the three constants is stored but matches no case, so the appearance
     * stays as it was.
     */
    public void setDrawState(@State int state) {
        mDrawState = state;
        Drawable icDraw = ContextCompat.getDrawable(getContext(), R.drawable.ic_draw_shape);


        switch (state) {
            case NOT_ACTIVATE:
                setText(R.string.fragment_advert_search_map_draw_please);
                setTextColor(getResources().getColor(R.color.dalbebex_yellow_text_description));
                setActivated(false);

                DrawableCompat.setTint(icDraw, getResources().getColor(R.color.black));
                setCompoundDrawablesWithIntrinsicBounds(icDraw, null, null, null);
                break;

            case DRAWING_IN_PROCESS:
                setText(R.string.fragment_advert_search_map_draw);
                setTextColor(getResources().getColor(R.color.white));
                setActivated(true);

                DrawableCompat.setTint(icDraw, getResources().getColor(R.color.white));
                setCompoundDrawablesWithIntrinsicBounds(icDraw, null, null, null);
                break;

            case ALREADY_DRAWN:
                setText(R.string.fragment_advert_search_map_clear);
                setTextColor(getResources().getColor(R.color.view_dalbebex_map_red));
                setActivated(false);

                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_draw_cancel, 0, 0, 0);
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not produced by this class go straight to the parent unchanged, so restoring
        // still works when given a plain view state.
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        setDrawState(savedState.drawingState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.drawingState = mDrawState;

        return ss;
    }

    /**
     * Parcelable wrapper that carries the draw state after the parent's saved state. writeToParcel
     * and the Parcel constructor must read and write in the same order.
     */
    public static class SavedState extends BaseSavedState {
        @State
        int drawingState;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(drawingState);
        }

        private SavedState(Parcel in) {
            super(in);
            int tempState = in.readInt();
            // Any stored value outside 0..2 falls back to NOT_ACTIVATE; for example, a read of 5
            // restores the button as not active.
            drawingState = (tempState < 0 || tempState > 2) ? NOT_ACTIVATE : tempState;
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}

/*
 * Replaces the EditText's own drawing with a row of cells. init reads sizes, colours, mask, hint
 * and background from XML over density-scaled defaults, then limits the field to a length filter
 * with no cursor, background or selection menu. onDraw splits the padded width into maxLength
 * cells and picks one of four states for each through cellState. It draws that cell's line or
 * background drawable, then centres the shown, possibly masked, character or the repeated hint
 * with drawCharacter. setMaxLength and setError change what onDraw reads and ask for a redraw;
 * onMeasure makes room for one text line, its padding and the thick line.
 */
package kz.albevo.baseui.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import kz.albevo.base.R;

/**
 * Code input drawn as a row of cells, one character per cell, with a line (or a background
 * drawable) under each cell. The number of cells is the maximum length (android:maxLength, 4 when
 * not set). The line colour follows the state: error, the cell being typed into, a filled cell, or
 * an empty one; in pinLineColors (and the states of pinBackgroundDrawable) these are state_active,
 * state_selected, state_focused and not state_focused.
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final int DEFAULT_MAX_LENGTH = 4;
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Order matters: a ColorStateList returns the colour of the first spec that matches, and
     * cellState always yields exactly one of these four states, so each row maps to one cell kind;
     * the default colours in init follow the same order.
     */
    private static final int[][] LINE_STATES = new int[][]{
            new int[]{android.R.attr.state_active},
            new int[]{android.R.attr.state_selected},
            new int[]{android.R.attr.state_focused},
            new int[]{-android.R.attr.state_focused},
    };

    private int maxLength = DEFAULT_MAX_LENGTH;
    /**
     * These four sizes are in pixels: init sets 24dp, 1dp, 2dp and 8dp defaults and lets XML
     * attributes override them.
     */
    private float characterSpacing;
    private float lineStroke;
    private float lineStrokeSelected;
    private float textBottomPadding;
    /**
     * Only its first character is used, repeated once per typed character; null or empty shows the
     * real text.
     */
    @Nullable
    private String characterMask;
    /**
     * Drawn whole in every empty cell in the hint colour; null or empty draws nothing.
     */
    @Nullable
    private String repeatedHint;
    /**
     * When set, it is drawn for each cell instead of the line, with its state picked by cellState.
     */
    @Nullable
    private Drawable pinBackground;
    private boolean isBackgroundSquare;
    private ColorStateList lineColors;
    /**
     * While true, this overrides every other cell state.
     */
    private boolean hasError;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryEditText(@NonNull Context context) {
        this(context, null);
    }

    public PinEntryEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinEntryEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // At density 2 the defaults become 48px spacing, a 2px line, a 4px selected line and 16px
        // bottom padding.
        float density = getResources().getDisplayMetrics().density;
        characterSpacing = 24 * density;
        lineStroke = 1 * density;
        lineStrokeSelected = 2 * density;
        textBottomPadding = 8 * density;

        int normalColor = ContextCompat.getColor(context, R.color.pin_normal);
        int activeColor = ContextCompat.getColor(context, R.color.app_blue);
        lineColors = new ColorStateList(
                LINE_STATES,
                new int[]{Color.RED, activeColor, normalColor, normalColor}
        );

        if (attrs != null) {
            // When the attribute is absent this yields DEFAULT_MAX_LENGTH.
            maxLength = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "maxLength", DEFAULT_MAX_LENGTH);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PinEntryEditText);
            try {
                characterSpacing = typedArray.getDimension(
                        R.styleable.PinEntryEditText_pinCharacterSpacing, characterSpacing);
                lineStroke = typedArray.getDimension(R.styleable.PinEntryEditText_pinLineStroke, lineStroke);
                lineStrokeSelected = typedArray.getDimension(
                        R.styleable.PinEntryEditText_pinLineStrokeSelected, lineStrokeSelected);
                textBottomPadding = typedArray.getDimension(
                        R.styleable.PinEntryEditText_pinTextBottomPadding, textBottomPadding);
                characterMask = typedArray.getString(R.styleable.PinEntryEditText_pinCharacterMask);
                repeatedHint = typedArray.getString(R.styleable.PinEntryEditText_pinRepeatedHint);
                pinBackground = typedArray.getDrawable(R.styleable.PinEntryEditText_pinBackgroundDrawable);
                isBackgroundSquare = typedArray.getBoolean(
                        R.styleable.PinEntryEditText_pinBackgroundIsSquare, false);
                ColorStateList colors = typedArray.getColorStateList(R.styleable.PinEntryEditText_pinLineColors);
                // A custom list replaces the whole default list, so it has to cover all four
                // states itself; any state it misses is drawn in its default colour in onDraw.
                if (colors != null) {
                    lineColors = colors;
                }
            } finally {
                typedArray.recycle();
            }
        }

        // Replaces any filters from XML with one length filter, so the text can never hold more
        // characters than there are cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The cells replace the usual field look: no background, cursor or text selection menu.
        setBackgroundResource(0);
        setCursorVisible(false);
        setLongClickable(false);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so no cut, copy or paste bar appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Taps always put the cursor after the last typed character.
        super.setOnClickListener(v -> {
            Editable text = getText();
            setSelection(text == null ? 0 : text.length());
        });
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Changes the number of cells; text longer than the new length is cut by the filter on the
     * next edit.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        invalidate();
    }

    /**
     * Shows every cell line in the error colour until cleared.
     */
    public void setError(boolean hasError) {
        this.hasError = hasError;
        invalidate();
    }

    public boolean isError() {
        return hasError;
    }

    /**
     * Moves the input focus here, with the cursor after the last typed character, and brings up
     * the keyboard.
     */
    public void focus() {
        // The selection goes to the end so the next typed character fills the first empty cell;
        // showSoftInput is skipped when the service lookup returns null.
        requestFocus();
        Editable text = getText();
        setSelection(text == null ? 0 : text.length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At least one cell, so a max length of 0 still divides by a positive count. Example at
        // density 1: 400px wide, no padding, 4 cells gives (400 - 3 * 24) / 4 = 82px per cell, and
        // cell 2 spans 212 to 294.
        int cellCount = Math.max(maxLength, 1);
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float cellWidth = (availableWidth - characterSpacing * (cellCount - 1)) / cellCount;
        // Too narrow for the spacing: this method never calls super.onDraw, so nothing at all is
        // drawn.
        if (cellWidth <= 0) {
            return;
        }
        float bottom = getHeight() - getPaddingBottom();
        float top = getPaddingTop();

        CharSequence shown = getShownText();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        int textLength = shown.length();

        for (int i = 0; i < cellCount; i++) {
            float left = getPaddingLeft() + i * (cellWidth + characterSpacing);
            float right = left + cellWidth;
            // Only the first empty cell of a focused field is current; once textLength reaches
            // cellCount, no cell is current.
            boolean isCurrent = isFocused() && i == textLength;
            boolean isFilled = i < textLength;

            if (pinBackground != null) {
                // Square backgrounds are cellWidth tall and rest on the bottom edge, e.g. 82px up
                // from bottom; otherwise the drawable fills the padded height.
                float cellTop = isBackgroundSquare ? bottom - cellWidth : top;
                pinBackground.setState(cellState(isCurrent, isFilled));
                pinBackground.setBounds((int) left, (int) cellTop, (int) right, (int) bottom);
                pinBackground.draw(canvas);
            } else {
                linePaint.setStrokeWidth(isCurrent ? lineStrokeSelected : lineStroke);
                linePaint.setColor(lineColors.getColorForState(
                        cellState(isCurrent, isFilled), lineColors.getDefaultColor()));
                canvas.drawLine(left, bottom, right, bottom, linePaint);
            }

            if (isFilled) {
                // The shown text has one character per typed character, so index i is this cell's
                // character, masked or not.
                drawCharacter(canvas, shown.subSequence(i, i + 1).toString(), left, cellWidth, bottom, textPaint);
            } else if (repeatedHint != null && !repeatedHint.isEmpty()) {
                // The hint colour is set only around this call and then restored, so later filled
                // cells still use the text colour.
                int oldColor = textPaint.getColor();
                textPaint.setColor(getCurrentHintTextColor());
                drawCharacter(canvas, repeatedHint, left, cellWidth, bottom, textPaint);
                textPaint.setColor(oldColor);
            }
        }
    }

    private void drawCharacter(Canvas canvas, String character, float left, float cellWidth, float bottom, Paint paint) {
        // Centres the glyph horizontally: a 20px-wide glyph in an 82px cell starts 31px from left.
        // The baseline is raised by the bottom padding plus the thick stroke in every cell, so
        // characters line up whether or not their cell is current.
        float x = left + (cellWidth - paint.measureText(character)) / 2;
        float y = bottom - textBottomPadding - lineStrokeSelected;
        canvas.drawText(character, x, y, paint);
    }

    private int[] cellState(boolean isCurrent, boolean isFilled) {
        // Error wins over every other state, the current cell included.
        if (hasError) {
            return new int[]{android.R.attr.state_active};
        }
        if (isCurrent) {
            return new int[]{android.R.attr.state_selected};
        }
        if (isFilled) {
            return new int[]{android.R.attr.state_focused};
        }
        // A negative attribute id means "not in this state" and matches only the last row of
        // LINE_STATES.
        return new int[]{-android.R.attr.state_focused};
    }

    /**
     * The typed text, or the mask repeated once per character when a mask is set.
     */
    private CharSequence getShownText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        if (characterMask == null || characterMask.isEmpty()) {
            return text;
        }
        // With mask "*" and text "123" this gives "***"; the length always equals the typed
        // length.
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            masked.append(characterMask.charAt(0));
        }
        return masked;
    }

    /**
     * Height for one line of text plus the padding under it and the line.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only when the height is not fixed: the result is the larger of the base height and the
        // padded font height plus bottom padding and thick stroke. Example at density 1 with no
        // padding: ascent -30 and descent 8 give 38 + 8 + 2 = 48.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            Paint.FontMetrics metrics = getPaint().getFontMetrics();
            float lineHeight = metrics.descent - metrics.ascent;
            int height = (int) (getPaddingTop() + lineHeight + textBottomPadding + lineStrokeSelected
                    + getPaddingBottom());
            setMeasuredDimension(getMeasuredWidth(), Math.max(height, getMeasuredHeight()));
        }
    }
}

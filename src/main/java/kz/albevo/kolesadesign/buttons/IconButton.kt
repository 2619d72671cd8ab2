/*
 * Builds a compound button from an inflated layout holding a label and two icon images, styled
 * either from XML attributes at construction or through public setters afterwards. The init block
 * inflates the layout into this FrameLayout and looks up the three child views. It then runs
 * setupAttributes, which reads each attribute and passes only the ones that are set to the same
 * setters callers use. Background color and corner radius act on this view's own background
 * drawable, while text, icons and margins act on the child views. Icons come either from a
 * drawable resource or from a URL string handed to ImageLoadManager.
 */
package kz.albevo.kolesadesign.buttons

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px

import kz.albevo.kolesadesign.R
import kz.albevo.sdk.imageload.ImageLoadManager

/**
 * Sentinel meaning "attribute not set": an XML value equal to it (color 0, size 0, weight 0,
 * resource id 0, margin 0) counts as absent and its setter is skipped, so a fully transparent
 * color of 0 cannot be applied from XML.
 */
private const val NO_VALUE = 0

class IconButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child views found once in init; every setter below writes into one of them.
     */
    private val labelTextView: TextView
    private val leftImageView: ImageView
    private val rightImageView: ImageView

    /**
     * The views must be looked up before setupAttributes runs, since each setter it calls touches
     * these children.
     */
    init {
        inflate(context, R.layout.layout_icon_button, this)
        labelTextView = findViewById(R.id.layout_icon_button_label_text)
        leftImageView = findViewById(R.id.layout_icon_button_left_image)
        rightImageView = findViewById(R.id.layout_icon_button_right_image)
        setupAttributes(attrs)
    }

    fun setText(text: String?) {
        labelTextView.text = text
    }

    fun setTextColor(color: Int) {
        labelTextView.setTextColor(color)
    }

    fun setTextSizePX(textSize: Float) {
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Replaces the label's layout params with new wrap-content LinearLayout params carrying the
     * weight, so any margins set earlier on the label are not kept.
     */
    fun setTextWeight(weight: Float) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        labelTextView.layoutParams = layoutParams
    }

    /**
     * Null is ignored. The background must be a GradientDrawable or null, or the cast fails.
     * mutate() gives this view its own drawable state, so recoloring does not reach other views
     * sharing the drawable. With no background the call returns without change.
     */
    fun setButtonBackgroundColor(@ColorInt color: Int?) {
        color?.let {
            val background: GradientDrawable? = background?.mutate() as GradientDrawable?
            background ?: return
            background.setColor(color)
        }
    }

    fun setButtonCornerRadius(radius: Float?) {
        radius?.let {
            val background: GradientDrawable? = background as GradientDrawable?
            background ?: return
            background.cornerRadius = radius
        }
    }

    /**
     * A null or empty URL leaves the current left image untouched, so a resource icon set earlier
     * stays visible.
     */
    fun setLeftIconImage(urlPath: String?) {
        urlPath?.let {
            if (urlPath.isNotEmpty()) {
                ImageLoadManager.with(context).load(urlPath).into(leftImageView)
            }
        }
    }

    fun setRightIconImage(urlPath: String?) {
        urlPath?.let {
            if (urlPath.isNotEmpty()) {
                ImageLoadManager.with(context).load(urlPath).into(rightImageView)
            }
        }
    }

    fun setLeftIconImage(@DrawableRes resourceId: Int) {
        leftImageView.setImageResource(resourceId)
    }

    fun setRightIconImage(@DrawableRes resourceId: Int) {
        rightImageView.setImageResource(resourceId)
    }

    /**
     * Applies one pixel margin to all four sides of the left icon; for example, 8 gives 8px top,
     * bottom, left and right.
     */
    fun setLeftIconMargin(@Px margin: Int) {
        val layoutParams: MarginLayoutParams = leftImageView.layoutParams as MarginLayoutParams
        layoutParams.setMargins(margin, margin, margin, margin)
    }

    fun setRightIconMargin(@Px margin: Int) {
        val layoutParams: MarginLayoutParams = rightImageView.layoutParams as MarginLayoutParams
        layoutParams.setMargins(margin, margin, margin, margin)
    }

    /**
     * Without XML attributes nothing is read and the inflated layout's defaults stay. The typed
     * array is recycled only after every value has been read and applied.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        attrs ?: return

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.IconButton, NO_VALUE, NO_VALUE)

        val labelText = typedArray.getString(R.styleable.IconButton_labelText)
        val textColor = typedArray.getColor(R.styleable.IconButton_labelTextColor, NO_VALUE)
        val textSize = typedArray.getDimension(R.styleable.IconButton_labelTextSize, NO_VALUE.toFloat())
        val textWeight = typedArray.getFloat(R.styleable.IconButton_labelTextWeight, NO_VALUE.toFloat())

        val backgroundColor = typedArray.getColor(R.styleable.IconButton_buttonBackgroundColor, NO_VALUE)

        val backgroundCornerRadius = typedArray.getDimension(
                R.styleable.IconButton_buttonCornerRadius, NO_VALUE.toFloat())

        val leftResourceId = typedArray.getResourceId(R.styleable.IconButton_buttonLeftIconImage, NO_VALUE)
        val rightResourceId = typedArray.getResourceId(R.styleable.IconButton_buttonRightIconImage, NO_VALUE)

        val leftMargin = typedArray.getLayoutDimension(R.styleable.IconButton_buttonLeftIconMargin, NO_VALUE)
        val rightMargin = typedArray.getLayoutDimension(R.styleable.IconButton_buttonRightIconMargin, NO_VALUE)

        if (labelText.isNullOrEmpty().not()) {
            setText(labelText.orEmpty())
        }

        if (textColor != NO_VALUE) {
            setTextColor(textColor)
        }

        // Dimensions arrive already converted to pixels, which is why setTextSizePX uses
        // COMPLEX_UNIT_PX; for example, 14sp at 2x density with default font scale arrives as 28.
        if (textSize != NO_VALUE.toFloat()) {
            setTextSizePX(textSize)
        }

        if (textWeight != NO_VALUE.toFloat()) {
            setTextWeight(textWeight)
        }

        if (backgroundColor != NO_VALUE) {
            setButtonBackgroundColor(backgroundColor)
        }

        if (backgroundCornerRadius != NO_VALUE.toFloat()) {
            setButtonCornerRadius(backgroundCornerRadius)
        }

        if (leftResourceId != NO_VALUE) {
            setLeftIconImage(leftResourceId)
        }

        if (rightResourceId != NO_VALUE) {
            setRightIconImage(rightResourceId)
        }

        if (leftMargin != NO_VALUE) {
            setLeftIconMargin(leftMargin)
        }

        if (rightMargin != NO_VALUE) {
            setRightIconMargin(rightMargin)
        }

        typedArray.recycle()
    }
}

/*
 * Draws a small rounded label directly on the canvas, with one line of text and an optional
 * leading icon, instead of using child views. All styling is read once in the constructor:
 * initAttrs fills the colors, text, type and icon, and then initPaints copies them into the two
 * paints, so that order matters. onMeasure sets the size from the text width and the height for
 * the type, and onDraw paints the background, icon and text inside that size. After construction,
 * setText is the only way to change the label.
 */
package kz.albevo.kolesadesign.label

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.getDrawableCompat

private const val BIG_TYPE_HEIGHT = 20
private const val SMALL_TYPE_HEIGHT = 16
private const val ICON_SIZE = 20
private const val NO_RESOURCE = -1
private const val EMPTY_STRING = ""

@Deprecated("View system is deprecated, consider switching to the Compose equivalent")
class LabelView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  /**
   * These sizes are in dp and scaled by the system density. For example, 20 dp at density 2.0
   * gives 40 px, and 16 dp at that density gives 32 px.
   */
  private val bigTypeHeight = (BIG_TYPE_HEIGHT * Resources.getSystem().displayMetrics.density).toInt()
  private val smallTypeHeight = (SMALL_TYPE_HEIGHT * Resources.getSystem().displayMetrics.density).toInt()
  private val iconSize = (ICON_SIZE * Resources.getSystem().displayMetrics.density).toInt()
  private val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.padding_4x)
  private val cornerRadius = context.resources.getDimension(R.dimen.corner_radius_4x)
  private val smallTextSize = context.resources.getDimension(R.dimen.text_size_12x)
  private val bigTextSize = context.resources.getDimension(R.dimen.text_size_13x)
  private val defaultBackgroundColor = context.getColorCompat(R.color.yellow_primary)
  private val defaultTintColor = context.getColorCompat(R.color.text_primary)
  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  private var backgroundColor: Int = defaultBackgroundColor
  private var tintColor: Int = defaultTintColor
  private var text: String = EMPTY_STRING
  private var type: LabelViewType = LabelViewType.Big

  private var iconDrawable: Drawable? = null

  /**
   * Small uses the 16 dp height, while Big and Icon both use 20 dp.
   */
  private val labelHeight get() = if (type == LabelViewType.Small) smallTypeHeight else bigTypeHeight

  init {
    initAttrs(attrs)
    initPaints()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The icon width is added only for the Icon type with a loaded icon. The measure specs are
    // ignored, so the parent's constraints never shrink or stretch the label.
    val width = if (type == LabelViewType.Icon && iconDrawable != null) {
      horizontalPadding * 2 + iconSize + textPaint.measureText(text).toInt()
    } else {
      horizontalPadding * 2 + textPaint.measureText(text).toInt()
    }
    setMeasuredDimension(width, labelHeight)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    canvas.drawRoundRect(
      0f,
      0f,
      measuredWidth.toFloat(),
      measuredHeight.toFloat(),
      cornerRadius,
      cornerRadius,
      backgroundPaint
    )

    var textPadding = horizontalPadding

    // The icon is placed at the top edge at iconSize, which equals the Big height. The text start
    // then moves right by the icon width.
    iconDrawable?.let {
      it.setBounds(textPadding, 0, textPadding + iconSize, iconSize)
      it.draw(canvas)
      textPadding += iconSize
    }

    // ascent is negative, so this sum is the offset of the glyph centre from the baseline. For
    // example, at height 40 with ascent -10 and descent 3, the baseline is 20 + 3.5 = 23.5, which
    // centres the glyphs vertically.
    val textHeight = textPaint.descent() + textPaint.ascent()
    val trY: Float = measuredHeight / 2f - textHeight / 2f;
    canvas.drawText(text, textPadding.toFloat(), trY, textPaint)
  }

  fun setText(text: String?) {
    // The comparison happens before the null fallback, so passing null while the text is already
    // empty still triggers a relayout.
    if (this.text == text) {
      return
    }
    this.text = text ?: EMPTY_STRING
    // Width depends on the text, so a relayout is needed as well as a redraw; an unchanged width
    // gives no redraw from the relayout alone.
    requestLayout()
    invalidate()
  }

  private fun initAttrs(attrs: AttributeSet?) {
    val typedArray = context.obtainStyledAttributes(
      attrs,
      R.styleable.LabelView,
      0,
      0
    )
    // -1 is the default for a missing attribute and makes forType return null, so the explicit
    // color attributes apply. A preset color type always overrides them.
    val labelColor =
      LabelColor.forType(typedArray.getInt(R.styleable.LabelView_labelColor, -1), context)
    text = typedArray.getString(R.styleable.LabelView_labelText) ?: EMPTY_STRING
    backgroundColor = labelColor?.backgroundColor
      ?: typedArray.getColor(R.styleable.LabelView_labelBackgroundColor, defaultBackgroundColor)
    tintColor = labelColor?.tintColor
      ?: typedArray.getColor(R.styleable.LabelView_labelTintColor, defaultTintColor)
    type = LabelViewType.findOrDefault(
      typedArray.getInt(
        R.styleable.LabelView_labelType,
        -1
      )
    )
    // The resource is loaded only for the Icon type and is tinted with tintColor, so tintColor
    // must already be set at this point.
    iconDrawable = typedArray.getResourceId(R.styleable.LabelView_labelIconSrc, NO_RESOURCE)
      .takeIf { it != NO_RESOURCE && type == LabelViewType.Icon }
      ?.let { context.getDrawableCompat(it) }
      ?.let { DrawableCompat.setTint(it, tintColor); it }
    typedArray.recycle()
  }

  /**
   * This reads the fields that initAttrs sets, so it must run after initAttrs.
   */
  private fun initPaints() {
    textPaint.color = tintColor
    textPaint.textSize = if (type == LabelViewType.Small) smallTextSize else bigTextSize
    backgroundPaint.color = backgroundColor
  }
}

/*
 * Turns loosely typed attribute maps, keyed by string constants, into concrete Android view
 * settings such as size, margins, padding, background, visibility, text, icons, clicks and remote
 * images. View.configureAttributes is the shared entry point, and the TextView and Checkable
 * variants call it before applying their own keys. Values are read as Any? and mostly parsed
 * through toString(), so the numbers 12 and 12.0 and the string "12" are treated alike. Click
 * handling hands a component target's action identifiers to a BffActionPerformer one at a time
 * through handleClick. Image loading is posted to the view's queue and built as a chained request
 * on the image loader.
 */
package kz.albevo.bff.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import kz.torvilio.bff.R
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentImageData
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.image.BffIcon
import kz.albevo.bff.image.sources.DefaultBffIcon
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.utilities.toSafeFloat
import kz.albevo.bff.utilities.toSafeInt
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.util.Utils

/**
 * Used as the multiplier in setLineSpacing, so line_spacing only adds extra space and never scales
 * it.
 */
private const val DEFAULT_LINE_SPACING_MULTIPLIER = 1F
/**
 * A ratio of 100 in configureCustomPercentSize makes the derived side equal the percent-sized
 * side.
 */
private const val DEFAULT_RATIO = 100
private const val HUNDRED_PERCENT = 100
/**
 * Lower bound for the resize dimensions of a center_crop request, so a view that has not been laid
 * out yet never asks for a 0-pixel resize.
 */
private const val MIN_IMAGE_SIZE = 1

private const val IMAGE_OPTION_NO_FADE_KEY = "no_fade"
private const val PERFORM_ON_START_KEY = "perform_on_start"
private const val SCREEN_NAME_KEY = "screen_name"
private const val FROM_HTML_KEY = "from_html"
private const val WRAP_CONTENT_KEY = "wrap_content"
private const val MATCH_PARENT_KEY = "match_parent"
private const val GONE_KEY = "gone"
private const val INVISIBLE_KEY = "invisible"
private const val VISIBLE_KEY = "visible"
private const val WEIGHT = "weight"
private const val VERTICAL_KEY = "vertical"
private const val HORIZONTAL_KEY = "horizontal"
private const val ID_TYPE = "id"
private const val ADVERT_LIST_SCREEN_NAME_FOR_LOG = "advert-list"

/**
 * These four positions index the corner_radiuses list in clockwise order, starting at the top
 * left.
 */
private const val CORNER_TOP_LEFT_POS = 0
private const val CORNER_TOP_RIGHT_POS = 1
private const val CORNER_BOTTOM_RIGHT_POS = 2
private const val CORNER_BOTTOM_LEFT_POS = 3
private const val DRAWABLE_TYPE = "drawable"
private const val MENU_TYPE = "menu"

private const val CORNER_RADIUS_KEY = "corner_radius"
private const val CORNER_RADIUSES_KEY = "corner_radiuses"
private const val IMAGE_MODE_KEY = "image_mode"
private const val IMAGE_MODE_KEY_CENTER_CROP = "center_crop"
private const val IMAGE_MODE_KEY_FIT = "fit"
private const val HEIGHT_KEY = "height"
private const val WIDTH_KEY = "width"
private const val MIN_HEIGHT_KEY = "min_height"
private const val MIN_WIDTH_KEY = "min_width"
private const val MARGIN_LEFT_KEY = "margin_left"
private const val MARGIN_TOP_KEY = "margin_top"
private const val MARGIN_RIGHT_KEY = "margin_right"
private const val MARGIN_BOTTOM_KEY = "margin_bottom"
private const val PADDING_KEY = "padding"
private const val PADDING_LEFT_KEY = "padding_left"
private const val PADDING_TOP_KEY = "padding_top"
private const val PADDING_RIGHT_KEY = "padding_right"
private const val PADDING_BOTTOM_KEY = "padding_bottom"
private const val MARGIN_KEY = "margin"
private const val CLIP_TO_PADDING_KEY = "clip_to_padding"
private const val VISIBILITY_KEY = "visibility"
private const val ID_KEY = "id"
private const val BACKGROUND_COLOR_KEY = "background_color"
private const val BACKGROUND_COLORS_KEY = "background_colors"
private const val BACKGROUND_RIPPLE_COLOR_KEY = "background_ripple_color"
private const val BACKGROUND_GRADIENT_ANGLE = "background_gradient_angle"
private const val LAYOUT_GRAVITY_KEY = "layout_gravity"
private const val ELEVATION_KEY = "elevation"
private const val ORIENTATION_KEY = "orientation"
private const val GRAVITY_KEY = "gravity"
private const val ELLIPSIZE_KEY = "ellipsize"
private const val MAX_LINES_KEY = "max_lines"
private const val TEXT_STYLE_KEY = "text_style"
private const val TEXT_COLOR_KEY = "text_color"
private const val TEXT_SIZE_KEY = "text_size"
private const val TEXT_SIZE_PX_KEY = "text_size_px"
private const val FONT_PADDING_KEY = "font_padding"
private const val FONT_FAMILY_KEY = "font_family"
private const val TEXT_KEY = "text"
private const val ACCESSORY_TEXT_KEY = "accessory_text"
private const val SUBTITLE_TEXT_KEY = "subtitle_text"
private const val DESCRIPTION_TEXT_KEY = "description_text"
private const val ALL_CAPS_KEY = "all_caps"
private const val SCALE_TYPE_KEY = "scale_type"
private const val BACKGROUND_STROKE_COLOR = "background_stroke_color"
private const val BACKGROUND_STROKE_WIDTH = "background_stroke_width"
private const val FIT_XY = "fit_xy"
private const val FIT_CENTER = "fit_center"
private const val CENTER_CROP = "center_crop"
private const val CENTER_INSIDE = "center_inside"
private const val ICON_POSITION_KEY = "icon_position"
private const val ICON_PADDING_KEY = "icon_padding"
private const val CHECKED_KEY = "checked"
private const val PARENT_INDEX_KEY = "parent"
private const val TEXT_STRIKE_KEY = "text_strike"
private const val PERCENT_WIDTH_KEY = "width_percent"
private const val PERCENT_HEIGHT_KEY = "height_percent"
private const val RATIO_KEY = "ratio"
private const val LINE_SPACING_KEY = "line_spacing"
private const val TEXT_ROTATION_KEY = "text_rotation"
private const val LOCAL_KEY = "local"

/**
 * Views that are not ImageViews are ignored. The load is posted so it runs later on the view's
 * message queue, where a laid-out view reports its real width and height for the center_crop
 * resize in the private loader.
 */
fun View.loadImage(
    bffComponentImageData: BffComponentImageData,
    imageLoadManager: ImageLoaderRequestFactory,
    imageLoadStatusListener: ImageLoadStatusListener
) {
    if (this !is ImageView) {
        return
    }
    this.post {
        (this as ImageView).loadImage(
            bffComponentImageData,
            imageLoadManager,
            imageLoadStatusListener
        )
    }
}

/**
 * Resolves a drawable by name in the app package. Resources.getIdentifier returns 0 when no such
 * resource exists, and callers check for that 0.
 */
fun View.getDrawableIdentifier(resourceName: String): Int {
    return this.resources.getIdentifier(resourceName, DRAWABLE_TYPE, this.context.packageName)
}

fun View.getMenuIdentifier(resourceName: String): Int {
    return this.resources.getIdentifier(resourceName, MENU_TYPE, this.context.packageName)
}

fun View.getIdIdentifier(resourceName: String): Int {
    return this.resources.getIdentifier(resourceName, ID_TYPE, this.context.packageName)
}

/**
 * Only a Number value is used. The current params are copied into a LinearLayout.LayoutParams
 * carrying the weight, so width, height and margins survive.
 */
fun LinearLayout.configureWeightInLinearLayout(attributes: Map<String, Any?>) {
    (attributes[WEIGHT] as? Number)?.toDouble()?.let { weight ->
        layoutParams = LinearLayout.LayoutParams(this.layoutParams).apply {
            this.weight = weight.toFloat()
        }
    }
}

fun View.configureElevation(attributes: Map<String, Any?>) {
    // The value is parsed through its text form, so 4 and 4.0 both give an elevation of 4.
    if (attributes.containsKey(ELEVATION_KEY)) {
        ViewCompat.setElevation(this, attributes[ELEVATION_KEY].toString().toFloat())
        // default white background when elevation is set without a background color
        if (!attributes.containsKey(BACKGROUND_COLOR_KEY)) {
            setBackgroundColor(
                ResourcesCompat.getColor(this.resources, android.R.color.white, null)
            )
        }
    }
}

fun View.configureBackground(attributes: Map<String, Any?>) {
    // background_color wins over background_colors. When both are absent, the function returns
    // before any background is touched.
    val backgroundAttribute = attributes[BACKGROUND_COLOR_KEY] ?: (
        attributes[BACKGROUND_COLORS_KEY]
            ?: return
        )

    // Without corner_radius the radius is 0, which gives square corners for both the drawable and
    // the outline.
    val cornersRadius: Float =
        (attributes[CORNER_RADIUS_KEY]?.toString()?.toFloat() ?: 0).toFloat()
    val rippleColorValue = attributes[BACKGROUND_RIPPLE_COLOR_KEY]?.toString()

    val backgroundColorDrawableFactory =
        when (backgroundAttribute) {
            is List<*> -> {
                // A list value gives a gradient: each entry is parsed with Color.parseColor, which
                // throws IllegalArgumentException on an unrecognized colour string.
                val backgroundColors: IntArray =
                    backgroundAttribute
                        .map { Color.parseColor(it.toString()) }
                        .toIntArray()

                val gradientAngle: Float =
                    attributes[BACKGROUND_GRADIENT_ANGLE]?.toString()?.toFloat() ?: 0F

                BackgroundColorDrawableFactory(
                    radius = cornersRadius,
                    colors = backgroundColors,
                    angle = gradientAngle
                )
            }

            else -> BackgroundColorDrawableFactory(
                radius = cornersRadius,
                color = Color.parseColor(backgroundAttribute.toString())
            )
        }
    // Ripple, stroke colour and stroke width are optional overrides on the factory. They must be
    // set before createDrawable is called, or they have no effect.
    rippleColorValue?.let {
        backgroundColorDrawableFactory.rippleColor = Color.parseColor(it)
    }
    attributes[BACKGROUND_STROKE_COLOR]?.toString()
        ?.let { backgroundColorDrawableFactory.strokeColor = Color.parseColor(it) }
    attributes[BACKGROUND_STROKE_WIDTH]?.toString()?.toDouble()?.toInt()
        ?.let { backgroundColorDrawableFactory.strokeWidth = it }

    ViewCompat.setBackground(this, backgroundColorDrawableFactory.createDrawable())
    // The outline is built from the same corner radius as the background, so elevation shadows
    // follow the rounded shape.
    this.outlineProvider = OutlineProvider(this.resources, 1F, 1F, 0, cornersRadius)
}

fun View.configureLocalBackgroundDrawable(attributes: Map<String, Any?>) {
    attributes[LOCAL_KEY]?.let { drawableName ->
        val icon = DefaultBffIcon(drawableName.toString())
        // Inside this branch the smart cast selects ImageView.configureIcon, which sets the image
        // content. The else branch resolves to View.configureIcon, which sets the background
        // instead.
        if (this is ImageView) {
            this.configureIcon(icon)
        } else {
            this.configureIcon(icon)
        }
    }
}

/**
 * The order of calls matters. configureSize may replace layoutParams with a LinearLayout copy
 * before configureMargin reads them, elevation's white default is applied before
 * configureBackground can replace it, and layout gravity is read from whatever params
 * configureSize left behind.
 */
fun View.configureAttributes(attributes: Map<String, Any?>) {
    this.configureId(attributes)
    this.configureSize(attributes)
    this.configureElevation(attributes)
    this.configureScaleType(attributes)
    this.configurePadding(attributes)
    this.configureMargin(attributes)
    this.configureBackground(attributes)
    this.layoutParams.configureLayoutGravity(attributes)
    this.configureVisibility(attributes)
    this.configureLocalBackgroundDrawable(attributes)
}

fun View.configureVisibility(attributes: Map<String, Any?>) {
    // A missing key leaves visibility unchanged, but a present key with an unknown or null value
    // hides the view with GONE.
    if (!attributes.containsKey(VISIBILITY_KEY)) {
        return
    }
    visibility = when (attributes[VISIBILITY_KEY]) {
        VISIBLE_KEY -> View.VISIBLE
        INVISIBLE_KEY -> View.INVISIBLE
        GONE_KEY -> View.GONE
        else -> View.GONE
    }
}

fun View.configureId(attributes: Map<String, Any?>) {
    // The value must be a Double, as numbers produced by a JSON parser usually are. Any other type
    // throws ClassCastException.
    attributes[ID_KEY]?.let {
        id = (it as Double).toInt()
    }
}

fun View.configureScaleType(attributes: Map<String, Any?>) {
    if (this !is ImageView) {
        return
    }
    attributes[SCALE_TYPE_KEY]?.let {
        // Any scale_type value turns on adjustViewBounds, even one that maps to no ScaleType below
        // and so leaves scaleType unchanged.
        this.adjustViewBounds = true
        val instance: ScaleType? = when {
            FIT_XY == it -> ScaleType.FIT_XY
            FIT_CENTER == it -> ScaleType.FIT_CENTER
            CENTER_CROP == it -> ScaleType.CENTER_CROP
            CENTER_INSIDE == it -> ScaleType.CENTER_INSIDE
            else -> null
        }
        instance?.let { this.scaleType = it }
    }
}

/**
 * The weight step runs first and swaps in a LinearLayout.LayoutParams copy. The width and height
 * steps below then edit that new object.
 */
fun View.configureSize(attributes: Map<String, Any?>) {
    (attributes[WEIGHT] as? Number)?.toDouble()?.let { weight ->
        layoutParams = LinearLayout.LayoutParams(this.layoutParams).apply {
            this.weight = weight.toFloat()
        }
    }

    if (attributes.containsKey(WIDTH_KEY)) {
        // The params are read, changed and assigned back, because assigning them is what makes the
        // view request a new layout.
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
        layoutParams.width = getLayoutSideSize(attributes[WIDTH_KEY])
        this.layoutParams = layoutParams
    }

    if (attributes.containsKey(HEIGHT_KEY)) {
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
        layoutParams.height = getLayoutSideSize(attributes[HEIGHT_KEY])
        this.layoutParams = layoutParams
    }

    // toSafeInt(0) is given 0 as its fallback value.
    attributes[MIN_HEIGHT_KEY]?.let {
        this.minimumHeight = it.toSafeInt(0)
    }

    attributes[MIN_WIDTH_KEY]?.let {
        this.minimumWidth = it.toSafeInt(0)
    }
}

/**
 * Sizes a view as a percentage of the given screen size. The other side follows from ratio, in
 * percent, and width_percent is used when both percent keys are present.
 */
fun View.configureCustomPercentSize(
    customData: Map<String, Any?>,
    screenWidth: Int,
    screenHeight: Int
) {
    val ratio = if (customData[RATIO_KEY] != null) {
        (customData[RATIO_KEY]).toSafeInt()
    } else {
        DEFAULT_RATIO
    }
    if (customData[PERCENT_WIDTH_KEY] != null) {
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
        val percentWidth = customData[PERCENT_WIDTH_KEY].toSafeFloat()
        // For example, a screenWidth of 1080 with width_percent 50 gives a width of 540. The
        // default ratio of 100 then gives a height of 540, while a ratio of 75 gives 405.
        layoutParams.width = (screenWidth.div(HUNDRED_PERCENT.toFloat()).times(percentWidth)).toInt()
        layoutParams.height = layoutParams.width.div(HUNDRED_PERCENT.toFloat()).times(ratio).toInt()
        this.layoutParams = layoutParams
    } else if (customData[PERCENT_HEIGHT_KEY] != null) {
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
        val percentHeight = customData[PERCENT_HEIGHT_KEY].toSafeFloat()
        // This branch mirrors the width branch: height is a share of screenHeight, and width is
        // height × ratio / 100, truncated toInt.
        layoutParams.height = (screenHeight.div(HUNDRED_PERCENT.toFloat()).times(percentHeight)).toInt()
        layoutParams.width = layoutParams.height.div(HUNDRED_PERCENT.toFloat()).times(ratio).toInt()
        this.layoutParams = layoutParams
    }
}

private fun getLayoutSideSize(sideValue: Any?): Int {
    // The string keys map to the framework WRAP_CONTENT and MATCH_PARENT constants. Any other
    // value, such as a pixel number, is handed to Utils.convertToInt with 0 as the default.
    val layoutSideValue = when {
        sideValue == WRAP_CONTENT_KEY -> ViewGroup.LayoutParams.WRAP_CONTENT
        sideValue == MATCH_PARENT_KEY -> ViewGroup.LayoutParams.MATCH_PARENT
        else -> sideValue
    }
    return Utils.convertToInt(layoutSideValue, 0)
}

fun View.configureMargin(attributes: Map<String, Any?>) {
    // Parents whose params carry no margins are skipped entirely.
    if (layoutParams !is ViewGroup.MarginLayoutParams) {
        return
    }
    // A single margin value applies to all four sides and overrides any per-side keys. Values are
    // truncated, so "12.7" becomes 12.
    if (attributes[MARGIN_KEY] != null) {
        attributes[MARGIN_KEY].toString().toFloat().toInt().let { margin ->
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(margin, margin, margin, margin)
        }
    } else {
        val marginLayoutParams: ViewGroup.MarginLayoutParams =
            layoutParams as ViewGroup.MarginLayoutParams
        // Each side is changed only when its key is present, so a side that is not given keeps its
        // current margin.
        if (attributes[MARGIN_LEFT_KEY] != null) {
            marginLayoutParams.leftMargin = attributes[MARGIN_LEFT_KEY].toString().toFloat().toInt()
        }
        if (attributes[MARGIN_TOP_KEY] != null) {
            marginLayoutParams.topMargin = attributes[MARGIN_TOP_KEY].toString().toFloat().toInt()
        }
        if (attributes[MARGIN_RIGHT_KEY] != null) {
            marginLayoutParams.rightMargin =
                attributes[MARGIN_RIGHT_KEY].toString().toFloat().toInt()
        }
        if (attributes[MARGIN_BOTTOM_KEY] != null) {
            marginLayoutParams.bottomMargin =
                attributes[MARGIN_BOTTOM_KEY].toString().toFloat().toInt()
        }
        layoutParams = marginLayoutParams
    }
}

fun View.configurePadding(attributes: Map<String, Any?>) {
    // Like margins, the single padding key sets all sides and takes priority over the per-side
    // keys.
    if (attributes[PADDING_KEY] != null) {
        val padding = attributes[PADDING_KEY].toString().toFloat().toInt()
        updatePadding(padding, padding, padding, padding)
    } else {
        // Each per-side call passes one argument. updatePadding fills the other three from the
        // current padding, so the separate keys combine instead of resetting each other.
        attributes[PADDING_LEFT_KEY]?.let {
            updatePadding(left = it.toString().toFloat().toInt())
        }
        attributes[PADDING_TOP_KEY]?.let {
            updatePadding(top = it.toString().toFloat().toInt())
        }
        attributes[PADDING_RIGHT_KEY]?.let {
            updatePadding(right = it.toString().toFloat().toInt())
        }
        attributes[PADDING_BOTTOM_KEY]?.let {
            updatePadding(bottom = it.toString().toFloat().toInt())
        }
    }

    if (this is ViewGroup) {
        // Only a "true" string form enables clipping. Any other present value sets clipToPadding
        // to false.
        attributes[CLIP_TO_PADDING_KEY]?.let { isClipToPadding ->
            this.clipToPadding = isClipToPadding.toString().toBoolean()
        }
    }
}

/**
 * Defaults to the view's current padding for each side, letting callers change only the sides they
 * name.
 */
fun View.updatePadding(
    left: Int = this.paddingLeft,
    top: Int = this.paddingTop,
    right: Int = this.paddingRight,
    bottom: Int = this.paddingBottom
) {
    this.setPadding(left, top, right, bottom)
}

/**
 * Sets the named drawable as the background. An unknown name resolves to 0 and leaves the
 * background unchanged.
 */
fun View.configureIcon(icon: BffIcon) {
    this.getDrawableIdentifier(icon.identifier)
        .takeIf { it != 0 }
        ?.let {
            this.background = ResourcesCompat.getDrawable(resources, it, null)
        }
}

fun View.configureClick(
    componentTarget: BffComponentTarget?,
    componentModel: BffComponentModel?,
    componentActionPerformer: BffActionPerformer?,
    component: BffComponent
) {
    // Without both a target and a performer, no listener is installed and perform_on_start is
    // ignored.
    if (componentTarget == null) {
        return
    }

    if (componentActionPerformer == null) {
        return
    }
    // Each click starts the action chain again from the first identifier of the target.
    this.setOnClickListener {
        componentTarget.actionIdentifiers?.let { actionIdentifiers ->
            handleClick(
                actionIdentifiers = actionIdentifiers,
                model = componentModel,
                actionPerformer = componentActionPerformer,
                component = component,
                attributes = componentTarget.customData as Map<String, Any>
            )
        }
    }
    // A missing key prints as "null", which toBoolean reads as false.
    val performOnStart: Boolean =
        componentTarget.customData[PERFORM_ON_START_KEY].toString().toBoolean()
    if (performOnStart) {
        // The simulated start click is posted to the root view's queue. A CompoundButton is
        // toggled first, so the actions triggered by callOnClick see the new checked state.
        this.rootView?.post {
            if (this is CompoundButton) {
                this.toggle()
            }
            this.callOnClick()
        }
    }
}

/**
 * Picks the LayoutParams subclass that matches the parent type, so that children can later cast
 * their params for gravity and margins. Unknown parents get LinearLayout params.
 */
fun getAdaptiveLayoutParams(
    parentView: ViewGroup,
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
): ViewGroup.MarginLayoutParams {
    return when (parentView) {
        is LinearLayout -> LinearLayout.LayoutParams(
            width,
            height
        )

        is FrameLayout -> FrameLayout
            .LayoutParams(width, height)

        is RecyclerView -> RecyclerView
            .LayoutParams(width, height)

        is ConstraintLayout -> ConstraintLayout.LayoutParams(width, height)
        else -> LinearLayout.LayoutParams(
            width,
            height
        )
    }
}

/**
 * The same params, asked of the parent view itself.
 */
@JvmName("getAdaptiveLayoutParamsOfParent")
fun ViewGroup.getAdaptiveLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
): ViewGroup.MarginLayoutParams = getAdaptiveLayoutParams(this, width, height)

/**
 * Runs the generic view configuration first and then applies the text-specific keys.
 */
fun TextView.configureAttributes(attributes: Map<String, Any?>) {
    (this as View).configureAttributes(attributes)

    // The four text keys all write to the same TextView, so the last one present wins, in this
    // order: text, subtitle_text, description_text, accessory_text. For example, text "A" together
    // with subtitle_text "B" shows "B".
    attributes[TEXT_KEY]?.let {
        configureText(attributes, it.toString())
    }

    attributes[SUBTITLE_TEXT_KEY]?.let {
        configureText(attributes, it.toString())
    }

    attributes[DESCRIPTION_TEXT_KEY]?.let {
        configureText(attributes, it.toString())
    }

    attributes[ACCESSORY_TEXT_KEY]?.let {
        configureText(attributes, it.toString())
    }

    attributes[TEXT_COLOR_KEY]?.let { textColor ->
        this.setTextColor(Color.parseColor(textColor.toString()))
    }

    // text_size uses the one-argument setTextSize, whose unit is scaled pixels. text_size_px is
    // read only when text_size is absent, because the let block returns non-null Unit.
    attributes[TEXT_SIZE_KEY]?.toString()?.let {
        this.setTextSize(it.toFloat())
    } ?: run {
        attributes[TEXT_SIZE_PX_KEY]?.let {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toString().toFloat())
        }
    }

    // font_padding must be an actual Boolean. A string "true" is ignored.
    val fontPaddingValue: Boolean? = attributes[FONT_PADDING_KEY] as? Boolean
    fontPaddingValue?.let {
        this.includeFontPadding = it
    }

    attributes[FONT_FAMILY_KEY]?.let {
        this.typeface = Typeface.create(it.toString(), Typeface.NORMAL)
    }

    attributes[GRAVITY_KEY]?.let {
        this.gravity = getGravity(it.toString())
    }

    attributes[ELLIPSIZE_KEY]?.let {
        this.ellipsize = getTruncateAt(it.toString())
    }

    attributes[MAX_LINES_KEY]?.let {
        this.maxLines = it.toString().toFloat().toInt()
    }

    attributes[ALL_CAPS_KEY]?.let {
        this.isAllCaps = it.toString().toBoolean()
    }

    // The style is applied on top of the typeface already set, so it combines with font_family
    // above. Unknown styles fall back to NORMAL.
    attributes[TEXT_STYLE_KEY]?.let {
        val fontType = when (it.toString()) {
            "bold" -> Typeface.BOLD
            "italic" -> Typeface.ITALIC
            "bold_italic" -> Typeface.BOLD_ITALIC
            else -> Typeface.NORMAL
        }
        this.setTypeface(this.typeface, fontType)
    }

    attributes[TEXT_ROTATION_KEY]?.let {
        this.rotation = it.toString().toFloat()
    }

    // The line_spacing value is added as extra spacing in pixels, while the multiplier stays at 1.
    attributes[LINE_SPACING_KEY]?.let {
        this.setLineSpacing(
            it.toString().toSafeFloat(),
            DEFAULT_LINE_SPACING_MULTIPLIER
        )
    }

    // Strike-through is only ever added here, never cleared. It applies when text_strike reads as
    // "true".
    this.takeIf { attributes[TEXT_STRIKE_KEY]?.toString()?.toBoolean() == true }
        ?.strikeThroughText()
}

fun TextView.configureText(attributes: Map<String, Any?>, title: String) {
    // On API 24 and later the compact HTML mode is used. Older devices use the single-argument
    // fromHtml. In both cases LinkMovementMethod makes any links in the result clickable.
    if (isTextFromHtml(attributes)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.text = Html.fromHtml(
                title,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            this.text = Html.fromHtml(title)
        }
        this.movementMethod = LinkMovementMethod.getInstance()
    } else {
        this.text = title
    }
}

fun TextView.strikeThroughText() {
    // The flag is OR-ed in, so the other paint flags are kept.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun TextView.configureIcon(
    customData: Map<String, Any?>,
    icon: BffIcon
) {
    // Unknown positions, and a missing icon_position, put the icon on the left.
    val iconPositionValue = customData[ICON_POSITION_KEY]?.toString() ?: "left"
    val drawableIcons = getDrawableIcons(
        this.getDrawableIdentifier(icon.identifier),
        iconPositionValue
    )
    // The array order is left, top, right, bottom. Slots holding 0, including an icon name that
    // does not resolve, get no drawable.
    this.setCompoundDrawablesWithIntrinsicBounds(
        drawableIcons[0],
        drawableIcons[1],
        drawableIcons[2],
        drawableIcons[3]
    )
    customData[ICON_PADDING_KEY]?.let {
        this.compoundDrawablePadding = it.toString().toFloat().toInt()
    }
}

fun ImageView.configureIcon(icon: BffIcon) {
    this.getDrawableIdentifier(icon.identifier)
        .takeIf { it != 0 }
        ?.let {
            this.setImageResource(it)
        }
}

/**
 * Falls back to the component_button_drawable_padding dimension when icon_padding is missing or
 * cannot be converted. The layoutParams reference is captured and assigned back afterwards.
 */
fun Button.configureCompoundDrawablePadding(attributes: Map<String, Any?>) {
    val currentLayoutParams: ViewGroup.LayoutParams = layoutParams
    val defaultDrawablePadding: Int = this.resources
        .getDimension(R.dimen.component_button_drawable_padding).toInt()
    val padding: Int = Utils.convertToInt(attributes[ICON_PADDING_KEY], defaultDrawablePadding)
    compoundDrawablePadding = padding
    layoutParams = currentLayoutParams
}

fun ViewGroup.LayoutParams.configureLayoutGravity(attributes: Map<String, Any?>) {
    attributes[LAYOUT_GRAVITY_KEY]?.let {
        val gravityValue = it.toString()
        // Only FrameLayout and LinearLayout params carry a gravity field, so layout_gravity is
        // ignored under any other parent.
        when (this) {
            is FrameLayout.LayoutParams -> this.gravity = getGravity(gravityValue)
            is LinearLayout.LayoutParams -> this.gravity = getGravity(gravityValue)
        }
    }
}

fun LinearLayout.configureAttributes(attributes: Map<String, Any?>) {
    attributes[ORIENTATION_KEY]?.let {
        // Any value other than "horizontal" gives a vertical layout.
        orientation = when (it.toString()) {
            HORIZONTAL_KEY -> LinearLayout.HORIZONTAL
            VERTICAL_KEY -> LinearLayout.VERTICAL
            else -> LinearLayout.VERTICAL
        }
    }

    attributes[GRAVITY_KEY]?.let {
        this.gravity = getGravity(it.toString())
    }
}

/**
 * "parent" returns this group's own id. Any other string is parsed as a child index, and "1.0"
 * works as well as "1". An index outside the children makes getChildAt return null, so reading id
 * then throws.
 */
fun ViewGroup.getId(indexString: String): Int {
    return when (indexString) {
        PARENT_INDEX_KEY -> this.id
        else -> {
            val index = indexString.toDouble().toInt()
            this.getChildAt(index).id
        }
    }
}

fun Checkable.configureAttributes(attributes: Map<String, Any?>) {
    if (this is View) {
        (this as View).configureAttributes(attributes)
    }
    // checked must be a real Boolean. Any other type unchecks the view.
    attributes[CHECKED_KEY]?.let { checkedValue ->
        val isChecked = checkedValue as? Boolean ?: false
        this.isChecked = isChecked
    }
}

/**
 * Runs the actions in order. performAction returning true means the action finished at once, so
 * the chain continues with the rest immediately. Returning false means the action will continue
 * the chain itself through onActionFinished.
 */
fun handleClick(
    actionIdentifiers: List<BffIdentifier>,
    model: BffComponentModel?,
    actionPerformer: BffActionPerformer,
    component: BffComponent,
    attributes: Map<String, Any>
) {
    // An empty list makes firstOrNull return null, which becomes false and ends the recursion. For
    // example, with [a, b] and a returning true, handleClick is called again with [b].
    val handledWithoutListener = actionIdentifiers.firstOrNull()?.let { actionIdentifier ->
        actionPerformer.performAction(
            actionIdentifier,
            model,
            attributes,
            component,
            object : BffActionListener {
                override fun onActionFinished(identifier: BffIdentifier) {
                    handleClick(
                        actionIdentifiers = actionIdentifiers.drop(1),
                        model = model,
                        actionPerformer = actionPerformer,
                        component = component,
                        attributes = attributes
                    )
                }
            }
        )
    } ?: false

    if (handledWithoutListener) {
        handleClick(
            actionIdentifiers = actionIdentifiers.drop(1),
            model = model,
            actionPerformer = actionPerformer,
            component = component,
            attributes = attributes
        )
    }
}

/**
 * Unknown ellipsize values fall back to END.
 */
private fun getTruncateAt(value: String): TextUtils.TruncateAt {
    return when (value) {
        "start" -> TextUtils.TruncateAt.START
        "middle" -> TextUtils.TruncateAt.MIDDLE
        "marquee" -> TextUtils.TruncateAt.MARQUEE
        "end" -> TextUtils.TruncateAt.END
        else -> TextUtils.TruncateAt.END
    }
}

private fun getDrawableIcons(
    iconRes: Int,
    position: String
): Array<Int> {
    return when (position) {
        "bottom" -> arrayOf(0, 0, 0, iconRes)
        "right" -> arrayOf(0, 0, iconRes, 0)
        "top" -> arrayOf(0, iconRes, 0, 0)
        else -> arrayOf(iconRes, 0, 0, 0)
    }
}

private fun getGravity(gravityValues: String): Int {
    // Tokens split on "|" are OR-ed together, so "center_vertical|end" gives CENTER_VERTICAL or
    // END. Unknown tokens contribute NO_GRAVITY, which is 0, and split always yields at least one
    // element, so reduce never sees an empty list.
    return gravityValues.split("|").map { gravityValue ->
        when (gravityValue) {
            "left", "start" -> Gravity.START
            "right", "end" -> Gravity.END
            "center" -> Gravity.CENTER
            "center_vertical" -> Gravity.CENTER_VERTICAL
            "center_horizontal" -> Gravity.CENTER_HORIZONTAL
            "top" -> Gravity.TOP
            "bottom" -> Gravity.BOTTOM
            else -> Gravity.NO_GRAVITY
        }
    }.reduce { acc, i -> acc or i }
}

private fun ImageView.loadImage(
    bffComponentImageData: BffComponentImageData,
    imageLoadManager: ImageLoaderRequestFactory,
    imageLoadStatusListener: ImageLoadStatusListener
) {
    // A URI takes priority. Without one, the placeholder icon itself becomes the source. When
    // neither resolves, the request is null and every later step is skipped by the safe calls.
    val imageLoadRequest: ImageLoadManager.ImageLoaderRequest? =
        if (bffComponentImageData.uri != null) {
            imageLoadManager.load(bffComponentImageData.uri.toString())
        } else {
            bffComponentImageData.placeholderIcon?.let {
                val resourceId = this.getDrawableIdentifier(it.identifier)
                if (resourceId != 0) imageLoadManager.load(resourceId) else null
            }
        }

    val placeholder: Int? = bffComponentImageData.placeholderIcon?.let {
        this.getDrawableIdentifier(it.identifier)
    }

    // The placeholder is set only when the icon name resolves to a real drawable.
    if (placeholder != null && placeholder != 0) {
        imageLoadRequest?.placeholder(placeholder)
    }

    val cornerRadiuses =
        bffComponentImageData.customData[CORNER_RADIUS_KEY]
    // A single corner_radius wins over the corner_radiuses list, and only a positive radius rounds
    // the corners. The list must hold at least four entries, in the order of the CORNER_*_POS
    // positions.
    if (cornerRadiuses != null) {
        val radius = cornerRadiuses.toSafeFloat()
        if (radius > 0) {
            imageLoadRequest?.roundCorners(radius)
        }
    } else {
        val cornerRadiusesList = bffComponentImageData.customData[CORNER_RADIUSES_KEY]
        if (cornerRadiusesList is List<*>) {
            imageLoadRequest?.roundCorners(
                cornerRadiusesList[CORNER_TOP_LEFT_POS].toSafeFloat(),
                cornerRadiusesList[CORNER_TOP_RIGHT_POS].toSafeFloat(),
                cornerRadiusesList[CORNER_BOTTOM_RIGHT_POS].toSafeFloat(),
                cornerRadiusesList[CORNER_BOTTOM_LEFT_POS].toSafeFloat()
            )
        }
    }

    if (bffComponentImageData.customData[IMAGE_MODE_KEY] == IMAGE_MODE_KEY_CENTER_CROP) {
        // Both sides are clamped to at least 1, so an unmeasured view with a width of 0 still
        // produces a valid resize of 1 pixel.
        val width: Int = if (this.width < MIN_IMAGE_SIZE) MIN_IMAGE_SIZE else this.width
        val height: Int = if (this.height < MIN_IMAGE_SIZE) MIN_IMAGE_SIZE else this.height
        imageLoadRequest?.scale(ImageView.ScaleType.CENTER_CROP)?.resize(
            width,
            height
        )
    }
    if (bffComponentImageData.customData[IMAGE_MODE_KEY] == IMAGE_MODE_KEY_FIT) {
        imageLoadRequest?.scale(ImageView.ScaleType.FIT_CENTER)
    }
    // Only the Boolean true disables the animation. The string "true" does not.
    if (bffComponentImageData.customData[IMAGE_OPTION_NO_FADE_KEY] == true) {
        imageLoadRequest?.doNotAnimate()
    }

    // The screen name is set on the shared status listener before the request starts, so that the
    // reports below carry it.
    val screenName = bffComponentImageData
        .customData[SCREEN_NAME_KEY]?.toString() ?: ADVERT_LIST_SCREEN_NAME_FOR_LOG
    imageLoadStatusListener.setScreenName(screenName)
    // A resource-only load goes straight into the view without progress reporting. A URI load also
    // reports progress, success and failure against its path and elapsed time.
    if (bffComponentImageData.uri == null) {
        imageLoadRequest?.into(this)
    } else {
        val photoPath = bffComponentImageData.uri.toString()
        imageLoadRequest?.progressListener(
            getDefaultImageLoadProgressListener(
                field = photoPath,
                imageLoadStatusListener = imageLoadStatusListener
            )
        )?.into(
            imageView = this,
            callback = object : ImageLoadManager.ImageLoaderCallback {
                override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloaded(
                        photoUrl = photoPath,
                        downloadTime = elapsedTime,
                        isFromCache = false
                    )
                }

                override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloadFailed(
                        photoUrl = photoPath,
                        elapsedTime = elapsedTime,
                        isFromCache = false
                    )
                }
            }
        )
    }
}

private fun isTextFromHtml(customData: Map<String, Any?>): Boolean {
    return customData[FROM_HTML_KEY]?.toString()?.toBoolean() ?: false
}

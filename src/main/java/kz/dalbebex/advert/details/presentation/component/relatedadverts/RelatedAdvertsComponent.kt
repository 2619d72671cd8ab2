/*
 * Renders related-advert cards in a two-column grid and reports when they scroll into view and
 * when a card is tapped. setData stores the controller and inflates one card per advert: a single
 * advert gets a fixed-width cell, and otherwise cells are placed row by row by index. Each card's
 * image, price, title and optional coloured label are bound as it is built. When registered as a
 * NestedScrollView scroll listener, the component compares the scroll position with the first
 * cell's bottom, and detaching clears the controller.
 */
package kz.dalbebex.advert.details.presentation.component.relatedadverts

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.RelatedAdvert

private const val INDEX_FIRST = 0
private const val COLUMN_AMOUNT = 2
private const val GRID_CELL_WEIGHT = 1f

class RelatedAdvertsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NestedScrollView.OnScrollChangeListener {

    private var callback: RelatedAdvertsComponentController? = null
    /**
     * The gap each cell keeps on its side facing the other column; two of these separate adjacent
     * cells.
     */
    private val cellMarginFromOtherCells = resources.getDimensionPixelSize(R.dimen.margin_8x)
    private val cellMarginTop = resources.getDimensionPixelSize(R.dimen.margin_16x)
    private val cellCornerRadius = resources.getDimension(R.dimen.radius_8x)
    private val componentMarginHorizontal = resources.getDimensionPixelSize(R.dimen.margin_16x)
    private val gridLayout: GridLayout

    init {
        inflate(context, R.layout.component_related_adverts, this)
        gridLayout = findViewById(R.id.component_related_adverts_grid_layout)
        // Fixed at two; displayCell derives row and column from this count.
        gridLayout.columnCount = COLUMN_AMOUNT
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            componentMarginHorizontal,
            resources.getDimensionPixelSize(R.dimen.margin_32x),
            componentMarginHorizontal
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    // Reports the component as shown once the first row of cells is fully scrolled into view.
    override fun onScrollChange(
        nestedScrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Example: scrollY 1000 with a viewport 800 tall gives a visible bottom of 1800; if this
        // view's y is 1500 and the first cell is 400 tall, 1800 < 1900, so nothing is reported.
        // The callback fires on every scroll change while the condition holds.
        val notWholeViewVisible =
            scrollY + nestedScrollView.height < this.y.toInt() + gridLayout.getChildAt(INDEX_FIRST).height
        if (notWholeViewVisible) {
            return
        }
        callback?.onRelatedAdvertsShown()
    }

    fun setData(
        viewData: RelatedAdvertsComponentViewData,
        callback: RelatedAdvertsComponentController
    ) {
        this.callback = callback
        val layoutInflater = LayoutInflater.from(context)
        // Exactly one advert takes the fixed-width path; any other count, including zero, goes
        // through per-index placement.
        when (viewData.relatedAdverts.size) {
            1 -> displaySingleCell(layoutInflater, viewData)
            else -> viewData.relatedAdverts.forEachIndexed { index, relatedAdvert ->
                displayCell(layoutInflater, index, relatedAdvert)
            }
        }
    }

    private fun displayCell(
        layoutInflater: LayoutInflater,
        cellIndex: Int,
        relatedAdvert: RelatedAdvert
    ) {
        val advertCellView = getRelatedAdvertCellView(layoutInflater, relatedAdvert)
        // Example: index 3 with two columns lands in row 1, column 1.
        val layoutParams = getCellLayoutParams(
            rowIndex = cellIndex / COLUMN_AMOUNT,
            columnIndex = cellIndex % COLUMN_AMOUNT
        )
        gridLayout.addView(advertCellView, layoutParams)
    }

    private fun displaySingleCell(
        layoutInflater: LayoutInflater,
        viewData: RelatedAdvertsComponentViewData
    ) {
        val relatedAdvertCellView = getRelatedAdvertCellView(
            layoutInflater = layoutInflater,
            relatedAdvert = viewData.relatedAdverts.first()
        )
        val layoutParams = getSingleCellLayoutParams()
        gridLayout.addView(relatedAdvertCellView, layoutParams)
    }

    private fun getRelatedAdvertCellView(
        layoutInflater: LayoutInflater,
        relatedAdvert: RelatedAdvert
    ): View {
        // Inflated without a parent, so its layout params come only from the addView call that
        // follows.
        val cellView = layoutInflater.inflate(R.layout.component_item_related_advert, null)
        loadImage(cellView, relatedAdvert)
        bindPrice(cellView, relatedAdvert)
        bindDescription(cellView, relatedAdvert)
        bindLabel(cellView, relatedAdvert)
        // The controller is read at tap time, so taps after detach are ignored.
        cellView.setOnClickListener {
            callback?.onRelatedAdvertClicked(relatedAdvert)
        }
        return cellView
    }

    private fun bindDescription(
        cellView: View,
        relatedAdvert: RelatedAdvert
    ) {
        cellView.findViewById<TextView>(R.id.component_item_related_advert_description).text =
            relatedAdvert.title
    }

    private fun bindPrice(
        cellView: View,
        relatedAdvert: RelatedAdvert
    ) {
        cellView.findViewById<TextView>(R.id.component_item_related_advert_price).text =
            resources.getString(R.string.tenge_format, relatedAdvert.price)
    }

    private fun bindLabel(cellView: View, relatedAdvert: RelatedAdvert) {
        val labelText = relatedAdvert.labelTitle
        val labelTextColor = relatedAdvert.labelColor
        val labelBackground = relatedAdvert.labelBackground
        // The label is bound only when text, text colour and background are all non-blank;
        // otherwise the label view is left as inflated.
        if (labelText.isNullOrBlank()
            || labelTextColor.isNullOrBlank()
            || labelBackground.isNullOrBlank()
        ) {
            return
        }
        cellView.findViewById<TextView>(R.id.component_item_related_advert_label_view).apply {
            show()
            text = labelText
            // Unreadable colour strings fall back to R.color.white for the text;
            // getLabelBackgroundDrawable falls back to R.color.green.
            setTextColor(getColorStateList(labelTextColor, R.color.white))
            this@apply.background = getLabelBackgroundDrawable(labelBackground)
        }
    }

    private fun loadImage(rootView: View, relatedAdvert: RelatedAdvert) {
        val imageView = rootView.findViewById<ImageView>(R.id.component_item_related_advert_logo)
        ImageLoadManager
            .with(imageView)
            .load(relatedAdvert.photo)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(cellCornerRadius, cellCornerRadius, 0f, 0f)
            .errorResource(R.drawable.ic_no_photo_small)
            .into(imageView)
    }

    private fun getCellLayoutParams(rowIndex: Int, columnIndex: Int): GridLayout.LayoutParams {
        val leftMargin: Int
        val rightMargin: Int
        // Left-column cells put the gap on their right and right-column cells put it on their
        // left, so the two gaps meet between the columns.
        if (isLeftColumn(columnIndex)) {
            leftMargin = 0
            rightMargin = cellMarginFromOtherCells
        } else {
            leftMargin = cellMarginFromOtherCells
            rightMargin = 0
        }
        return GridLayout.LayoutParams().apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Zero width with weight 1 on both specs lets the columns share the grid width
            // equally.
            width = 0
            rowSpec = GridLayout.spec(rowIndex, GRID_CELL_WEIGHT)
            columnSpec = GridLayout.spec(columnIndex, GRID_CELL_WEIGHT)
            setMargins(leftMargin, cellMarginTop, rightMargin, 0)
        }
    }

    private fun getSingleCellLayoutParams(): GridLayout.LayoutParams {
        return GridLayout.LayoutParams().apply {
            width = getSingleCellWidth()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            rowSpec = GridLayout.spec(INDEX_FIRST)
            columnSpec = GridLayout.spec(INDEX_FIRST)
            // All margins are zero except the top, which matches the top spacing of grid cells.
            setMargins(INDEX_FIRST, cellMarginTop, INDEX_FIRST, INDEX_FIRST)
        }
    }

    /**
     * Reproduces the width a cell gets in a full two-column row when the grid spans the screen
     * minus the component's side margins. For example, with a 1080 px screen, 48 px side margins
     * and 24 px cell gaps, (1080 - 96 - 48) / 2 = 468.
     */
    private fun getSingleCellWidth(): Int {
        val cellMarginFromEdges = 2 * componentMarginHorizontal
        val allCellMarginsCombined = 2 * cellMarginFromOtherCells
        val screenWidth = resources.displayMetrics.widthPixels
        return (screenWidth - cellMarginFromEdges - allCellMarginsCombined) / 2
    }

    /**
     * Column 0 is the left one; callers pass cellIndex % COLUMN_AMOUNT, so the value is 0 or 1.
     */
    private fun isLeftColumn(columnIndex: Int) = columnIndex % 2 == 0

    private fun getLabelBackgroundDrawable(backgroundColor: String): Drawable {
        // The label background is a rounded rectangle with radius_4x on every corner.
        val shapeAppearance = ShapeAppearanceModel().toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, resources.getDimension(R.dimen.radius_4x))
            .build()
        val shapeDrawable = MaterialShapeDrawable(shapeAppearance)
        shapeDrawable.fillColor = getColorStateList(backgroundColor, R.color.green)
        return shapeDrawable
    }

    private fun getColorStateList(color: String, @ColorRes defaultColor: Int): ColorStateList {
        // Color.parseColor throws IllegalArgumentException on strings it cannot read; any
        // exception here yields the given default colour resource instead.
        val parsedColor = try {
            Color.parseColor(color)
        } catch (e: Exception) {
            context.getColor(defaultColor)
        }
        return ColorStateList.valueOf(parsedColor)
    }
}

/*
 * Shows an advert's parameters as inflated key/value rows, with an optional extra set of rows
 * added hidden and revealed or collapsed by a toggle text. setData must run first: it stores the
 * view data and controller, sets the header and rebuilds every row. When the view is registered as
 * a NestedScrollView's scroll listener, each scroll computes the visible bottom edge and reports,
 * through the controller, when the block and the toggle come into view. The controller is dropped
 * on detach, so no events are raised after that until setData runs again.
 */
package kz.dalbebex.advert.details.presentation.component.mainparams

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import kz.albevo.kolesadesign.utils.getFirstChildViewOrNull
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.extension.view.setDrawableEnd
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.utils.setVisible

/**
 * Divisor of the toggle height: the toggle counts as shown once a quarter of it is in view, e.g. a
 * 48 px toggle needs 12 px visible.
 */
private const val PART_OF_PARAMS_HEIGHT_TOGGLE = 4

class MainParamsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NestedScrollView.OnScrollChangeListener {

    private lateinit var paramsViewContainer: LinearLayout
    private lateinit var paramsHeightToggle: TextView
    private lateinit var paramsContainer: ViewGroup

    private var viewData: MainParamsComponentViewData? = null
    private var callback: MainParamsComponentController? = null

    /**
     * True while the rows past mainParams are hidden; each toggle click flips it.
     */
    private var areParamsHidden = true

    init {
        inflate(context, R.layout.component_main_params, this)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applied on every attach, so the top margin is always reset to the 32x dimension.
        setMargin(top = resources.getDimensionPixelSize(R.dimen.margin_32x))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, toggle clicks and scrolls still change the view but report nothing until
        // setData supplies a controller again.
        callback = null
    }

    override fun onScrollChange(
        nestedScrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Bottom of the visible area in scroll-content pixels, e.g. scrollY 500 plus a 1200 px
        // viewport gives 1700. Neither check remembers a previous report, so callbacks repeat on
        // every scroll past the threshold.
        val currentScrollBottomPosition = scrollY + nestedScrollView.height
        detektMainParamsComponentBecomesVisible(currentScrollBottomPosition)
        detektParamsHeightToggleBecomesVisible(currentScrollBottomPosition)
    }

    fun setData(viewData: MainParamsComponentViewData, callback: MainParamsComponentController) {
        this.viewData = viewData
        this.callback = callback
        bindHeaderTitle(viewData)
        // Clears rows from any earlier setData call so repeated binding does not append
        // duplicates.
        paramsViewContainer.removeAllViews()
        displayParameters()
    }

    private fun bindHeaderTitle(viewData: MainParamsComponentViewData) {
        findViewById<TextView>(R.id.component_main_params_header_title)
            .text = viewData.headerTitle
    }

    private fun displayParameters() {
        val layoutInflater = LayoutInflater.from(context)

        displayParameters(layoutInflater, viewData?.mainParams.orEmpty())

        // Hidden rows are added after the main rows, so they occupy the tail of the container; the
        // toggle is shown only if at least one exists.
        viewData?.hiddenParams?.let {
            if (it.isNotEmpty()) {
                displayParameters(layoutInflater, it, false)
                paramsHeightToggle.setVisible()
            }
        }
    }

    private fun bindViews() {
        paramsViewContainer = findViewById(R.id.component_main_params_header_parameters)
        paramsHeightToggle = findViewById(R.id.component_main_params_hide_show_params_title)
        paramsContainer = findViewById(R.id.component_main_params_container)

        paramsHeightToggle.setOnClickListener {
            viewData?.let {
                it.mainParams?.let { mainParams ->
                    for (i in mainParams.size until paramsViewContainer.childCount) {
                        // Passing the old flag means rows become visible when they were hidden and
                        // hidden when they were shown; the flag flips only afterwards.
                        paramsViewContainer.getChildAt(i).setVisible(areParamsHidden)
                    }
                    areParamsHidden = areParamsHidden.not()
                    changeParamsHeightToggleText()
                }
            }
        }
    }

    private fun changeParamsHeightToggleText() {
        when (areParamsHidden) {
            true -> {
                paramsHeightToggle.text =
                    resources.getString(R.string.fragment_advert_details_parameters_show_all)
                paramsHeightToggle.setDrawableEnd(R.drawable.ic_arrow_small_bottom)
            }
            false -> {
                // Reported only when expanding, never on collapse, and before the text changes.
                callback?.onMainParamsExpanded()
                paramsHeightToggle.text =
                    resources.getString(R.string.fragment_advert_details_parameters_hide)
                paramsHeightToggle.setDrawableEnd(R.drawable.ic_arrow_small_top)
            }
        }
    }

    private fun displayParameters(
        layoutInflater: LayoutInflater,
        params: Map<String, String>,
        isVisible: Boolean = true
    ) {
        params.forEach { (key, value) ->
            val itemView =
                layoutInflater.inflate(R.layout.component_item_advert_param, null)
            val title = itemView.findViewById<TextView>(R.id.component_item_advert_param_key)
            val content = itemView.findViewById<TextView>(R.id.component_item_advert_param_value)
            title.text = key
            content.text = value

            paramsViewContainer.addView(itemView)
            itemView.setVisible(isVisible)
            itemView.setMargin(
                resources.getDimensionPixelSize(R.dimen.margin_16x),
                end = resources.getDimensionPixelSize(R.dimen.margin_8x)
            )
        }
    }

    private fun detektMainParamsComponentBecomesVisible(currentScrollBottomPosition: Int) {
        val thisViewTop = y.toInt()
        // If paramsContainer has no children the threshold is just this view's top.
        val firstParamHeight = paramsContainer.getFirstChildViewOrNull()?.height ?: 0
        // y is relative to the parent, e.g. top 800 and a 60 px first child fires once the visible
        // bottom reaches 860.
        if (currentScrollBottomPosition >= thisViewTop + firstParamHeight) {
            callback?.onMainParamsShown()
        }
    }

    private fun detektParamsHeightToggleBecomesVisible(currentScrollBottomPosition: Int) {
        // A zero height means the toggle is not laid out, as when no hidden rows exist, so nothing
        // is reported for it.
        if (paramsHeightToggle.height == 0) {
            return
        }

        val thisViewTop = y.toInt()
        // The toggle's y is relative to this component, so adding this view's y gives its parent
        // position, e.g. 800 + 400 = 1200; with a 48 px toggle the threshold is 1212.
        val paramsHeightToggleTop = thisViewTop + paramsHeightToggle.y.toInt()
        if (currentScrollBottomPosition >= paramsHeightToggleTop + (paramsHeightToggle.height / PART_OF_PARAMS_HEIGHT_TOGGLE)) {
            callback?.onMoreParameterButtonShown()
        }
    }
}

/*
 * Shows building details: a header title, an optional block with the building's name, developer
 * and round photo, and a list of key-value rows built from a map. The views are looked up once,
 * right after inflating. setData fills them and stores the controller. A tap on the about block
 * goes to that controller until the view is detached.
 */
package kz.dalbebex.advert.details.presentation.component.buildingparams

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

internal class BuildingParamsComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Holds one inflated row per parameter; its rows are rebuilt on each setData.
     */
    private lateinit var paramsViewContainer: LinearLayout
    private lateinit var aboutBuildingInfoBlock: ConstraintLayout
    /**
     * Cleared on detach, so taps on the block do nothing until setData sets it again.
     */
    private var callback: BuildingParamsComponentController? = null

    init {
        inflate(context, R.layout.component_building_params, this)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only the top margin is set, from a dimension resource, on each attach.
        setMargin(top = resources.getDimensionPixelSize(R.dimen.margin_24x))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    fun setData(
        viewData: BuildingParamsComponentViewData,
        buildingParamsComponentController: BuildingParamsComponentController
    ) {
        callback = buildingParamsComponentController
        findViewById<TextView>(R.id.component_building_params_about_building_title).text =
            viewData.headerTitle
        // The about block is shown for a non-blank name and hidden otherwise, so an earlier bind's
        // texts never stay visible.
        if (viewData.buildingName.isNotBlank()) {
            findViewById<TextView>(R.id.component_params_about_building_name).text =
                viewData.buildingName
            findViewById<TextView>(R.id.component_params_about_developer_name)
                .text = viewData.buildingDeveloperName
            loadBuildingPhoto(imageUrl = viewData.buildingImageUrl)
            aboutBuildingInfoBlock.setVisible()
        } else {
            aboutBuildingInfoBlock.setGone()
        }
        displayBuildingParameters(viewData)
    }

    private fun displayBuildingParameters(viewData: BuildingParamsComponentViewData) {
        // Clearing first stops repeated setData calls from stacking old rows under the new ones;
        // an empty map leaves the list empty.
        paramsViewContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Rows appear in the map's iteration order.
        for ((key, value) in viewData.buildingParams) {
            val viewItem = inflater
                .inflate(R.layout.component_item_advert_param, null)
            val keyViewItem = viewItem
                .findViewById<TextView>(R.id.component_item_advert_param_key)
            val valueViewItem = viewItem
                .findViewById<TextView>(R.id.component_item_advert_param_value)
            keyViewItem.text = key
            valueViewItem.text = value
            paramsViewContainer.addView(viewItem)
        }
    }

    private fun bindViews() {
        // These lateinit fields must be assigned here, after inflate and before setData uses them.
        paramsViewContainer = findViewById(R.id.component_params_about_building_parameters)
        aboutBuildingInfoBlock = findViewById(R.id.component_building_params_about_info)
        aboutBuildingInfoBlock.setOnClickListener {
            callback?.onAboutBuildingClicked()
        }
    }

    private fun loadBuildingPhoto(imageUrl: String) {
        // A blank URL loads the placeholder drawable directly instead of a remote image.
        val request = if (imageUrl.isNotBlank()) {
            ImageLoadManager.with(this).load(imageUrl)
        } else {
            ImageLoadManager.with(this)
                .load(R.drawable.ic_placeholder_category_flat)
        }

        request.circleCrop()
            .applyResultDiskCacheStrategy()
            .scale(ImageView.ScaleType.CENTER_CROP)
            .placeholder(R.drawable.ic_placeholder_category_flat)
            .into(findViewById(R.id.component_params_about_building_image))
    }


}

/*
 * Renders an author card from SpecialistComponentViewData: name, avatar, either a status label
 * with icon or a status badge, and an optional work-place row. setData is the only entry point and
 * hands the data to the private binders in turn, where blank strings mean a part stays hidden. The
 * avatar and company logo both go through bindImage, which gives them the same placeholder and
 * rounded corners. Margins from dimension resources are reapplied on every attach.
 */
package kz.dalbebex.advert.details.presentation.component.specialist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.view.setDrawableStart
import kz.dalbebex.R
import kz.dalbebex.extensions.visible

internal class SpecialistComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.component_author, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_32x),
            resources.getDimensionPixelSize(R.dimen.margin_16x),
        )
    }

    /**
     * The binders only make views visible and never hide them, so any part not shown keeps the
     * visibility set in the layout.
     */
    fun setData(authorData: SpecialistComponentViewData) {
        findViewById<TextView>(R.id.component_author_name).text = authorData.authorName
        val authorLogo = findViewById<ImageView>(R.id.component_author_avatar)
        bindImage(authorLogo, authorData.profileLogo)
        bindStatus(authorData)
        bindWorkPlaceView(authorData)
    }

    /**
     * The status label and the badge exclude each other: a non-blank statusText shows the label
     * and icon, and otherwise the badge is tried.
     */
    private fun bindStatus(authorData: SpecialistComponentViewData) {
        if (authorData.statusText.isNotBlank()) {
            val statusLabel = findViewById<TextView>(R.id.component_author_status_label)
            val statusIcon = findViewById<ImageView>(R.id.component_author_status_icon)
            statusLabel.text = authorData.statusText
            statusLabel.visible()
            statusIcon.visible()
        } else {
            bindStatusBadge(authorData)
        }
    }

    private fun bindStatusBadge(authorData: SpecialistComponentViewData) {
        // With blank badge text the badge stays untouched, so its background and icon fields are
        // ignored, even a 0 background.
        if (authorData.badgeStatusText.isBlank()) return
        val statusBadge = findViewById<TextView>(R.id.component_author_status_badge)
        statusBadge.text = authorData.badgeStatusText
        statusBadge.setBackgroundResource(authorData.badgeStatusBackgroundDrawableRes)
        val statusIcon = authorData.badgeStatusIcon
        statusIcon?.let { statusBadge.setDrawableStart(it) }
        statusBadge.visible()
    }

    private fun bindWorkPlaceView(authorData: SpecialistComponentViewData) {
        // The work-place row needs both a company name and a status text; a company with blank
        // statusText gets no row.
        if (authorData.companyName.isBlank() || authorData.statusText.isBlank()) return

        val workPlaceViewStub =
            findViewById<ViewStub>(R.id.component_author_work_place_view_stub)
        // The row sits in a ViewStub, so its layout is inflated only when the row is shown.
        val workPlaceView =
            workPlaceViewStub.inflate()
                .findViewById<View>(R.id.layout_author_component_work_place_view)

        val workPlaceTextView =
            workPlaceView.findViewById<TextView>(R.id.layout_author_component_work_place_title_text)
        val companyIconView =
            workPlaceView.findViewById<ImageView>(R.id.layout_author_component_work_place_image)

        workPlaceTextView.text = authorData.companyName
        // Unlike the avatar, a blank company logo loads nothing rather than the no-photo image.
        if (authorData.companyLogoUrl.isNotBlank()) {
            bindImage(companyIconView, authorData.companyLogoUrl)
        }
    }

    /**
     * A blank URL loads the no-photo drawable itself; otherwise the URL loads with that drawable
     * as placeholder, center-cropped and with rounded corners.
     */
    private fun bindImage(imageView: ImageView, imageUrl: String) {
        val loader = if (imageUrl.isNotBlank()) {
            ImageLoadManager.with(this).load(imageUrl)
        } else {
            ImageLoadManager.with(this).load(R.drawable.ic_no_photo)
        }

        loader.applyResultDiskCacheStrategy()
            .placeholder(R.drawable.ic_no_photo)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(resources.getDimension(R.dimen.corner_radius))
            .into(imageView)
    }
}

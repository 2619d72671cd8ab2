/*
 * Binds the advert details header from HeaderComponentViewData and routes its taps to the screen's
 * callback. setData must run before taps do anything: it stores the callback, fills the views and
 * sets the listeners. Those listeners read the stored callback at tap time, so clearing it on
 * detach silences them. Later calls update single parts (favourite icon, note, gallery page)
 * without a full rebind. As a scroll listener, it reports only changes between collapsed and
 * expanded, tracked in isCollapsed.
 */
package kz.dalbebex.advert.details.presentation.component.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import kz.albevo.kolesadesign.dialog.tooltip.TooltipDialogRouter
import kz.albevo.notes.component.presentation.NoteComponentView
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsViewInteractor
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponent

/**
 * Top of the advert details: the photo gallery, price, price per square metre, title, status
 * label, the state programme labels, the action icons (favourite, share, note, delete) and the
 * user's note. Tells the callback when the block scrolls out of sight and back.
 */
class AdvertHeaderComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NestedScrollView.OnScrollChangeListener {

    /**
     * Created in code in init and placed into the gallery container, unlike the other views, which
     * come from the inflated layout.
     */
    private val galleryComponent: HeaderGalleryComponent
    private val priceTextView: TextView
    private val pricePerSquareMeterTextView: TextView
    private val titleTextView: TextView
    private val statusLabelTextView: TextView
    private val platesContainer: ViewGroup
    private val baspanaTextView: View
    private val ipotekaTextView: View
    private val installmentTextView: View
    private val favoriteIcon: ImageView
    private val shareIcon: View
    private val deleteIcon: View
    private val noteIcon: View
    private val noteComponent: NoteComponentView

    /**
     * Null before setData and after detach. Every listener reaches it through a safe call.
     */
    private var callback: AdvertDetailsViewInteractor.Callback? = null
    /**
     * The last note given to updateNoteComponent, empty or null included. The note icon sends this
     * value.
     */
    private var noteText: String? = null
    private var advertId: String = ""
    /**
     * The last reported scroll state. It starts expanded, so the first report is always a
     * collapse.
     */
    private var isCollapsed = false

    init {
        orientation = VERTICAL
        // View.inflate with this as root attaches the layout's views to the header, so the
        // findViewById calls below must come after it.
        inflate(context, R.layout.component_advert_header, this)
        galleryComponent = HeaderGalleryComponent(context)
        findViewById<ViewGroup>(R.id.component_advert_header_gallery_container).addView(galleryComponent)
        priceTextView = findViewById(R.id.component_advert_header_price)
        pricePerSquareMeterTextView = findViewById(R.id.component_advert_header_price_per_square_meter)
        titleTextView = findViewById(R.id.component_advert_header_title)
        statusLabelTextView = findViewById(R.id.component_advert_header_label)
        platesContainer = findViewById(R.id.component_advert_header_new_building_plates_container)
        baspanaTextView = findViewById(R.id.component_advert_header_7_20_25_text_view)
        ipotekaTextView = findViewById(R.id.component_advert_header_ipoteka_text_view)
        installmentTextView = findViewById(R.id.component_advert_header_installment_text_view)
        favoriteIcon = findViewById(R.id.component_advert_header_favorite_icon)
        shareIcon = findViewById(R.id.component_advert_header_share_icon)
        deleteIcon = findViewById(R.id.component_advert_header_delete_icon)
        noteIcon = findViewById(R.id.component_advert_header_note_icon)
        noteComponent = findViewById(R.id.component_advert_header_note_component)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached header must not keep the screen's controller alive.
        callback = null
        // The note component is cleared as well. After reattaching, setData has to run again
        // before taps reach a callback.
        noteComponent.setNoteComponentController(null)
    }

    fun setData(viewData: HeaderComponentViewData, callback: AdvertDetailsViewInteractor.Callback) {
        this.callback = callback
        advertId = viewData.advertId
        // The gallery receives the callback parameter directly, not through the stored field.
        galleryComponent.setData(viewData.galleryComponentViewData, callback)

        priceTextView.text = viewData.priceTitle
        pricePerSquareMeterTextView.text = viewData.pricePerSquareMeter
        pricePerSquareMeterTextView.visibility = if (viewData.pricePerSquareMeter.isEmpty()) GONE else VISIBLE
        titleTextView.text = viewData.title
        bindStatusLabel(viewData.advertStatusLabelConfig)

        // The container and each label are switched separately, so hasLabels decides whether the
        // row shows at all.
        platesContainer.visibility = if (viewData.hasLabels()) VISIBLE else GONE
        baspanaTextView.visibility = if (viewData.baspana72025Visibility) VISIBLE else GONE
        ipotekaTextView.visibility = if (viewData.ipotekaVisibility) VISIBLE else GONE
        installmentTextView.visibility = if (viewData.installmentVisibility) VISIBLE else GONE

        shareIcon.visibility = if (viewData.shareMenuItemVisibility) VISIBLE else GONE
        deleteIcon.visibility = if (viewData.deleteMenuItemVisibility) VISIBLE else GONE
        favoriteIcon.visibility = if (viewData.favoriteMenuItemVisibility) VISIBLE else GONE
        // The icon and its content description both come from the view data here.
        // updateFavoriteIcon later swaps only the drawable.
        favoriteIcon.setImageResource(viewData.favoriteIconResId)
        favoriteIcon.contentDescription = context.getString(viewData.favoriteTitleResId)
        noteIcon.visibility = if (viewData.noteComponentVisibility) VISIBLE else GONE

        // Listeners read this.callback when tapped, not the parameter, so they follow the field
        // after a detach or a later setData.
        favoriteIcon.setOnClickListener { this.callback?.onFavoriteClicked() }
        shareIcon.setOnClickListener { this.callback?.onShareClicked() }
        deleteIcon.setOnClickListener { this.callback?.onDeleteClicked() }
        // noteText is read at tap time, so a call to updateNoteComponent after setData changes
        // what this sends.
        noteIcon.setOnClickListener { this.callback?.onNoteIconClicked(noteText, advertId) }
        findViewById<View>(R.id.component_advert_header_texts_container).setOnClickListener {
            this.callback?.onTitleContainerClicked()
        }

        // The controller is set before the note data is bound.
        noteComponent.setNoteComponentController(callback)
        updateNoteComponent(viewData.advertId, viewData.noteText)
    }

    fun setCurrentGalleryItem(index: Int) {
        // The index is a page position of the gallery's pager.
        galleryComponent.viewPager.currentItem = index
    }

    fun updateFavoriteIcon(isFavorite: Boolean) {
        // Uses two fixed drawables, not the resource from the view data.
        favoriteIcon.setImageResource(
            if (isFavorite) R.drawable.ic_favorites_fill else R.drawable.ic_favorites_unfilled_blue_32
        )
    }

    /**
     * Points at the note icon; nothing is shown while the icon is hidden or not laid out.
     */
    fun displayNoteTooltip(fragmentManager: FragmentManager) {
        if (noteIcon.visibility != VISIBLE || !noteIcon.isLaidOut) return
        // A copy of the note drawable goes to the tooltip together with the icon itself.
        val iconCopy = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_note_component))
        }
        TooltipDialogRouter()
            .createFragment(
                context.getString(R.string.note_tooltip_title),
                context.getString(R.string.note_tooltip_description)
            )
            .apply { setData(noteIcon, iconCopy) }
            .show(fragmentManager, NOTE_TOOLTIP_TAG)
    }

    /**
     * An empty or missing note hides the note block.
     */
    fun updateNoteComponent(advertId: String, noteText: String?) {
        // Stored before the emptiness check, so the note icon sends the new value even when the
        // note block hides.
        this.noteText = noteText
        if (noteText.isNullOrEmpty()) {
            noteComponent.visibility = GONE
        } else {
            // The data is bound before the block becomes visible.
            noteComponent.setData(noteText, advertId)
            noteComponent.visibility = VISIBLE
        }
    }

    override fun onScrollChange(
        nestedScrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The header counts as collapsed once the title has scrolled above the top edge.
        val collapsed = scrollY > top + titleTextView.bottom
        // Example: with the header's top at 0 and the title's bottom at 200, a scrollY of 201
        // reports one collapse and further scrolling reports nothing. Scrolling back to 200 or
        // less reports one expansion.
        if (collapsed == isCollapsed) return
        isCollapsed = collapsed
        if (collapsed) callback?.onHeaderCollapsed() else callback?.onHeaderExpanded()
    }

    private fun bindStatusLabel(config: HeaderAdvertStatusLabelConfig) {
        // Empty text hides the label and leaves its colour and background as they were.
        if (config.text.isEmpty()) {
            statusLabelTextView.visibility = GONE
            return
        }
        statusLabelTextView.visibility = VISIBLE
        statusLabelTextView.text = config.text
        statusLabelTextView.setTextColor(ContextCompat.getColor(context, config.textColorResId))
        // A null backgroundResId leaves whatever background the label already has, from the layout
        // or from an earlier bind.
        config.backgroundResId?.let(statusLabelTextView::setBackgroundResource)
    }

    private companion object {
        /**
         * The tag under which the note tooltip dialog is added to the fragment manager.
         */
        const val NOTE_TOOLTIP_TAG = "note_tooltip"
    }
}

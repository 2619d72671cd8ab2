/*
 * Shows a bottom sheet that asks the user to confirm sending an advert to the archive, taking all
 * its data from the argument Bundle the router fills. Once the view is inflated, onViewCreated
 * finds the views, binds the preview photo and texts, then wires the clicks, in that order because
 * binding and handlers both use the lateinit views. The primary button passes the advert id,
 * category and geo id to a listener set by the caller and then dismisses. Tapping the preview card
 * opens the advert details, and the secondary button and close icon only dismiss. The listener is
 * kept until onDetach clears it.
 */
package kz.dalbebex.archiveconfirmation.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.inject

/**
 * The router imports these same constants to fill the Bundle, so writer and reader always agree on
 * the key strings.
 */
const val KEY_ADVERT_ID = "advert_id"
const val KEY_ADVERT_CATEGORY_ID = "category_id"
const val KEY_ADVERT_GEO_ID = "geo_id"
const val KEY_PREVIEW_TITLE = "preview_title"
const val KEY_PREVIEW_SUBTITLE = "preview_subtitle"
const val KEY_PREVIEW_PHOTO_URL = "preview_photo_url"

class ArchiveConfirmationBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    /**
     * Koin resolves this lazily, so it is first looked up when the preview card is tapped.
     */
    private val advertDetailsRouter: AdvertDetailsRouter by inject()

    /**
     * Because getLong gives 0 for a missing key, Long.MIN_VALUE shows up only when arguments
     * itself is null.
     */
    private val advertId: Long by lazy {
        arguments?.getLong(KEY_ADVERT_ID) ?: Long.MIN_VALUE
    }

    /**
     * A null Bundle and a missing key both become an empty string.
     */
    private val advertCategoryId: String by lazy {
        arguments?.getString(KEY_ADVERT_CATEGORY_ID).orEmpty()
    }

    private val advertGeoId: String by lazy {
        arguments?.getString(KEY_ADVERT_GEO_ID).orEmpty()
    }

    /**
     * This is not kept in the arguments, so a fragment that the system recreates has no listener
     * until the caller sets it again.
     */
    private var archiveConfirmationButtonClickListener: ArchiveConfirmationButtonClickListener? = null

    private lateinit var primaryButton: View
    private lateinit var secondaryButton: View

    private lateinit var closeIconImageView: View
    private lateinit var previewPhotoImageView: ImageView
    private lateinit var previewTitleTextView: TextView
    private lateinit var previewSubtitleTextView: TextView
    private lateinit var previewContainerView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, and onCreate comes before that point.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_archive_confirmation_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        bindViewData()
        setupListeners()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the caller's listener, so a detached sheet no longer holds onto
        // it.
        archiveConfirmationButtonClickListener = null
    }

    /**
     * Replaces any earlier listener, and only the primary button reads it.
     */
    fun setOnPrimaryButtonClickListener(
        archiveConfirmationButtonClickListener: ArchiveConfirmationButtonClickListener
    ) {
        this.archiveConfirmationButtonClickListener = archiveConfirmationButtonClickListener
    }

    private fun initViews(view: View) {
        closeIconImageView = view.findViewById(R.id.fragment_archive_confirmation_bottom_sheet_close_icon)
        primaryButton = view.findViewById(R.id.fragment_archive_confirmation_bottom_sheet_primary_button)
        secondaryButton = view.findViewById(R.id.fragment_archive_confirmation_bottom_sheet_secondary_button)
        previewTitleTextView = view.findViewById(R.id.fragment_archive_confirmation_bottom_sheet_preview_title)
        previewSubtitleTextView = view.findViewById(R.id.fragment_archive_confirmation_bottom_sheet_preview_subtitle)
        previewPhotoImageView = view.findViewById(R.id.fragment_archive_confirmation_bottom_sheet_preview_photo)
        previewContainerView = view.findViewById(R.id.fragment_archive_confirmation_bottom_sheet_container)
    }

    private fun bindViewData() {
        // A missing URL is passed as an empty string instead of null, and the corner radius is the
        // dimension resource's value in pixels.
        ImageLoadManager.with(requireContext())
            .load(arguments?.getString(KEY_PREVIEW_PHOTO_URL).orEmpty())
            .placeholder(R.drawable.ic_no_complex_photo)
            .roundCorners(requireContext().resources.getDimension(R.dimen.complex_image_corner_radius))
            .into(previewPhotoImageView)

        // TextView shows null as empty text, so a missing title or subtitle key leaves the line
        // blank.
        previewTitleTextView.text = arguments?.getString(KEY_PREVIEW_TITLE)
        previewSubtitleTextView.text = arguments?.getString(KEY_PREVIEW_SUBTITLE)
    }

    private fun setupListeners() {
        // The details screen is started before dismiss is requested, while requireContext can
        // still supply a context.
        previewContainerView.setDebouncedOnClickListener {
            openAdvertDetails()
            dismiss()
        }

        primaryButton.setDebouncedOnClickListener {
            // With no listener registered, the click does nothing beyond dismissing the sheet.
            archiveConfirmationButtonClickListener
                ?.onSendToArchiveClicked(
                    advertId = advertId,
                    advertCategoryId = advertCategoryId,
                    advertGeoId = advertGeoId
                )
            dismiss()
        }

        // The secondary button and close icon cancel without telling the listener anything.
        secondaryButton.setOnClickListener { dismiss() }

        closeIconImageView.setOnClickListener { dismiss() }
    }

    private fun openAdvertDetails() {
        // Opens the details as a separate activity for the same advertId that the primary button
        // reports.
        startActivity(advertDetailsRouter.createIntent(requireContext(), advertId))
    }
}

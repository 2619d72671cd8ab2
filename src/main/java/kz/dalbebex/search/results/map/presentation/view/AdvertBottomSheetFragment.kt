/*
 * Shows one advert in a bottom sheet and lets the user favorite it, add a note to it or open its
 * details. Koin builds the view model from the advert id and category label in the arguments. The
 * view model then drives the sheet through LiveData streams that observeViewModel connects to the
 * bind and handle methods. The shimmer shows while loading. On success bindAdvert fills the card,
 * and on failure an error view offers retry and close. Favorite taps set a flag so that the next
 * favorite state animates, while the note dialog reports its actions back to the view model.
 */
package kz.dalbebex.search.results.map.presentation.view

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogDataTransfer
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogRouter
import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData
import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions
import kz.albevo.notes.bottom_sheet.presentation.model.NoteState
import kz.albevo.notes.component.presentation.NoteComponentClickController
import kz.albevo.notes.component.presentation.NoteComponentView
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.albevo.sdk.util.extension.vibrate
import kz.albevo.sdk.util.extension.view.setPadding
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.favorites.presentation.AdvertFavoritesLottieCompositionProvider
import kz.dalbebex.includes.Helper
import kz.dalbebex.objects.Advert
import kz.dalbebex.search.results.clusters.presentation.model.ClustersNavigation
import kz.dalbebex.search.results.map.presentation.model.InitialDataForViews
import kz.dalbebex.ui.bottomsheet.OnDismissCallback
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.utils.getPhotoPlaceholderResId
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdvertBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    /**
     * Built lazily by Koin on first access, using the arguments read from the bundle. The
     * arguments must therefore be set before the view model is first used, because
     * requireArguments throws when they are absent.
     */
    private val viewModel: AdvertBottomSheetViewModel by viewModel { parametersOf(advertBottomSheetArgs) }
    /**
     * The logger is keyed by this fragment's simple class name and is shared by bindImage's
     * progress listener and its success and failure callbacks.
     */
    private val imageLoadLogger: ImageLoadLogger by inject {
        parametersOf(AdvertBottomSheetFragment::class.java.simpleName)
    }
    private val advertDetailsRouter: AdvertDetailsRouter by inject()
    private val advertFavoritesLottieCompositionProvider: AdvertFavoritesLottieCompositionProvider by inject()

    private lateinit var shimmerView: ShimmerFrameLayout
    private lateinit var advertImageView: ImageView
    private lateinit var favoriteButton: LottieAnimationView
    private lateinit var priceView: TextView
    private lateinit var titleView: TextView
    private lateinit var errorView: View
    private lateinit var address: TextView
    private lateinit var shortAddressTextView: TextView
    private lateinit var noteIcon: ImageView
    private lateinit var noteComponentView: NoteComponentView
    private lateinit var baspana72025TextView: TextView
    private lateinit var hypothecTextView: TextView
    private lateinit var installmentTextView: TextView
    private lateinit var imageCounterTextView: TextView
    private lateinit var defaultStatusTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var ownerStatusTextView: TextView
    private lateinit var viewCountTextView: TextView
    private lateinit var upImageView: ImageView
    private lateinit var hotImageView: ImageView
    private lateinit var urgentImageView: ImageView
    private lateinit var fastImageView: ImageView
    private lateinit var turboImageView: ImageView
    private lateinit var rocketImageView: ImageView
    private lateinit var complexStatusViewStub: ViewStub
    private lateinit var finedUserStatusTextView: TextView
    private lateinit var dividerView: View
    private lateinit var identificationTextView: TextView
    private lateinit var dalbebexAgentStatusTextView: TextView
    private lateinit var clickableRootView: View

    /**
     * Set by the host through setOnDismissCallback and invoked from onDismiss. It is cleared in
     * onDetach so the fragment stops holding a reference to the host once detached.
     */
    private var callback: OnDismissCallback? = null
    /**
     * Set only by a favorite tap and cleared by the next setIsFavorite that runs. Only a state
     * change caused by the user plays the Lottie animation; initial or repeated values just swap
     * the static drawable.
     */
    private var shouldAnimateOnFavoriteIconClick: Boolean = false

    /**
     * Recomputed from the arguments bundle on every access. A missing key becomes an empty string
     * instead of null, so the view model always receives both values.
     */
    private val advertBottomSheetArgs: AdvertBottomSheetArgs get() {
        val bundle = requireArguments()
        val advertId = bundle.getString(ARG_KEY_ADVERT_ID) ?: ""
        val categoryLabel = bundle.getString(ARG_KEY_CATEGORY_LABEL) ?: ""
        return AdvertBottomSheetArgs(advertId = advertId, categoryLabel = categoryLabel)
    }

    /**
     * The text and id passed in are ignored. Only the view model is told about the click, and any
     * resulting navigation arrives through navigationLiveData.
     */
    private val noteComponentClickController = object : NoteComponentClickController {
        override fun onNoteComponentClicked(noteText: String?, advertId: String) {
            viewModel.onNoteComponentClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a transparent dialog theme; the visible surface comes from the rounded
        // background that onViewCreated sets on the root view.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_advert_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundResource(R.drawable.bg_rounded_white)

        // initViews must come before observeViewModel because LiveData can deliver a current value
        // as soon as it is observed, and every handler touches the lateinit views.
        initViews(view)
        observeViewModel()

        // The composition provider is initialised here. playFavoriteAnimation quietly does nothing
        // while the provider has no composition for the requested state.
        advertFavoritesLottieCompositionProvider.init(requireContext())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs however the dialog is dismissed, including the close icon on the error view, so the
        // host hears about every dismissal.
        callback?.onDismiss()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    fun setOnDismissCallback(callback: OnDismissCallback) {
        this.callback = callback
    }

    /**
     * Looks up every view once. The note controller attached here is attached again in
     * handleInitialDataForNotes.
     */
    private fun initViews(view: View) {
        clickableRootView = view.findViewById(R.id.layout_advert_item_container)
        shimmerView = view.findViewById(R.id.layout_advert_bottom_sheet_shimmer_view)
        errorView = view.findViewById(R.id.layout_advert_bottom_sheet_error_view)

        advertImageView = view.findViewById(R.id.layout_advert_item_image)
        imageCounterTextView = view.findViewById(R.id.layout_advert_item_image_counter)
        favoriteButton = view.findViewById(R.id.layout_advert_item_favorite_icon)
        priceView = view.findViewById(R.id.layout_advert_item_price)
        titleView = view.findViewById(R.id.layout_advert_item_title)

        address = view.findViewById(R.id.layout_advert_item_address)
        shortAddressTextView = view.findViewById(R.id.layout_advert_item_city)
        baspana72025TextView = view.findViewById(R.id.layout_advert_item_7_20_25_text_view)
        hypothecTextView = view.findViewById(R.id.layout_advert_item_ipoteka_text_view)
        installmentTextView = view.findViewById(R.id.layout_advert_item_installment_text_view)
        complexStatusViewStub = view.findViewById(R.id.layout_advert_item_complex_status_view_stub)
        finedUserStatusTextView = view.findViewById(R.id.layout_advert_item_user_fined_status)
        ownerStatusTextView = view.findViewById(R.id.layout_advert_item_owner_status_textview)
        identificationTextView = view.findViewById(R.id.layout_advert_item_user_identification_status)
        dalbebexAgentStatusTextView = view.findViewById(R.id.layout_advert_item_dalbebex_agent_status)
        defaultStatusTextView = view.findViewById(R.id.layout_advert_item_user_default_status)

        dateTextView = view.findViewById(R.id.layout_advert_footer_date_view)
        viewCountTextView = view.findViewById(R.id.layout_advert_footer_view_count_view)
        upImageView = view.findViewById(R.id.layout_advert_footer_up_icon)
        hotImageView = view.findViewById(R.id.layout_advert_footer_hot_icon)
        urgentImageView = view.findViewById(R.id.layout_advert_footer_urgent_icon)
        fastImageView = view.findViewById(R.id.layout_advert_footer_fast_icon)
        turboImageView = view.findViewById(R.id.layout_advert_footer_turbo_icon)
        rocketImageView = view.findViewById(R.id.layout_advert_footer_rocket_icon)
        dividerView = view.findViewById(R.id.layout_advert_item_divider)

        noteIcon = view.findViewById(R.id.layout_advert_item_note_icon)
        noteComponentView = view.findViewById(R.id.layout_advert_footer_note_component_view)
        noteComponentView.setNoteComponentController(noteComponentClickController)
        val bottomDividerForList = view.findViewById<View>(R.id.layout_advert_item_bottom_divider)
        // The layout's bottom divider is always hidden in this sheet.
        bottomDividerForList.setGone()
    }

    private fun observeViewModel() {
        // The advert, favorite, loading and initial-data streams use observe, while the error,
        // note, navigation and snackbar streams go through observeOnce from the arch extension
        // library.
        viewModel.advertLiveData.observe(viewLifecycleOwner, ::bindAdvert)
        // errorData is a pair: first becomes the title and second the subtitle. Retry goes back to
        // the view model, and the close icon dismisses the sheet, which also triggers the dismiss
        // callback.
        viewModel.loadingError.observeOnce(viewLifecycleOwner) { errorData ->
            errorView.findViewById<TextView>(R.id.layout_advert_bottom_sheet_error_title_text_view)
                .text = errorData.first
            errorView.findViewById<TextView>(R.id.layout_advert_bottom_sheet_error_subtitle_text_view)
                .text = errorData.second
            errorView.findViewById<Button>(R.id.layout_advert_bottom_sheet_button_retry)
                .setOnClickListener {
                    viewModel.onRetryClicked()
                }
            errorView.findViewById<ImageView>(R.id.layout_advert_bottom_sheet_error_close_icon)
                .setOnClickListener {
                    dismiss()
                }
            errorView.visible()
        }
        viewModel.isFavoriteLiveData.observe(viewLifecycleOwner, ::setIsFavorite)
        viewModel.isAdvertLoading.observe(viewLifecycleOwner, ::handleLoading)

        viewModel.noteLiveData.observeOnce(viewLifecycleOwner, ::handleNote)
        viewModel.navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
        viewModel.snackBarLiveData.observeOnce(viewLifecycleOwner, ::handleSnackBar)

        // These values decide whether the favorite and note controls appear at all, separately
        // from the advert data.
        viewModel.initialFavoriteAndNoteViewData.observe(viewLifecycleOwner, ::handleInitialNoteViewData)
    }

    /**
     * Shows the content container and hides the error view, so a successful retry replaces a
     * previously shown error. Each setter after that handles one independent part of the card.
     */
    internal fun bindAdvert(advert: Advert) {
        clickableRootView.visible()
        errorView.gone()

        setPrice(advert)
        setImage(advert)
        setTorgLabel(advert.isTorg)
        setHypothec(advert)
        setDescription(advert)
        setOwnerType(advert)
        setFooterView(advert)
        setClickListeners(advert)
    }

    private fun setPrice(advert: Advert) {
        // The price is trimmed, and a blank result hides the price view entirely. The text colour
        // is set in both branches, so rebinding an advert whose archived state changed does not
        // keep the old colour.
        val advertPrice = advert.price.trim()
        if (advertPrice.isEmpty()) {
            priceView.setGone()
        } else {
            if (advert.isArchived) {
                val archivedLabelView = view?.findViewById<View>(R.id.layout_advert_item_archived_label)
                archivedLabelView?.setVisible()
                val yellowDarkColorRes = R.color.dalbebex_yellow_text_secondary
                priceView.setTextColorRes(yellowDarkColorRes)
            } else {
                priceView.setTextColorRes(R.color.black)
            }

            // Both branches format the trimmed price. For example, " 25 000 " is passed as "25
            // 000" into either the new-building format or the tenge-symbol format.
            val price = if (advert.isNewBuilding) {
                getString(R.string.new_buildings_new_building_price_format, advertPrice)
            } else {
                getString(R.string.price_with_tenge_symbol, advertPrice)
            }

            priceView.text = price
        }
    }

    private fun setImage(advert: Advert) {
        val url = advert.imageUrl
        // An empty URL shows the category placeholder and leaves the photo counter hidden. A main
        // photo under moderation shows the moderation icon and returns early, so no load happens
        // and the counter stays hidden too. Only a real photo loads and shows the photo count.
        if (url.isEmpty()) {
            advertImageView.setImageResource(getPhotoPlaceholderResId(advert.categoryId))
        } else {
            if (advert.isMainPhotoOnModeration) {
                advertImageView.setImageResource(R.drawable.ic_on_moderation)
                return
            }
            bindImage(url)

            imageCounterTextView.text = advert.photoNum.toString()
            imageCounterTextView.visible()
        }
    }

    private fun setTorgLabel(isTorg: Boolean) {
        // The label is looked up on each call and is only ever made visible here, never hidden.
        view?.findViewById<TextView>(R.id.layout_advert_item_image_label)?.let { torgLabelView ->
            if (isTorg) {
                torgLabelView.text = torgLabelView.resources.getString(R.string.torg)
                torgLabelView.setVisible()
            }
        }
    }

    private fun setHypothec(advert: Advert) {
        // Each of the three financing labels is shown or hidden independently from its own flag.
        baspana72025TextView.setVisible(advert.isBaspana)
        hypothecTextView.setVisible(advert.isHypothec)
        installmentTextView.setVisible(advert.isInstallment)
    }

    private fun setDescription(advert: Advert) {
        // The title and subtitle are parsed as compact HTML, while the short address is set as
        // plain text.
        titleView.text = advert.title.fromHtml()
        address.text = advert.subTitle.fromHtml()
        shortAddressTextView.text = advert.shortAddress
    }

    internal fun setIsFavorite(isFavorite: Boolean) {
        // A change that arrives while the animation is playing is dropped, so the running
        // animation is not cut off; the flag also stays set.
        if (favoriteButton.isAnimating) {
            return
        }

        if (shouldAnimateOnFavoriteIconClick) {
            // The animation is drawn without padding, whereas setFavoriteDrawable restores the
            // padding for the static icon.
            favoriteButton.setPadding(0)
            playFavoriteAnimation(isFavorite)
            shouldAnimateOnFavoriteIconClick = false
        } else {
            setFavoriteDrawable(isFavorite)
        }
    }

    /**
     * Loads into advertImageView with a placeholder shown during loading, centre crop and corners
     * of radius_4x. Both outcomes report the URL and elapsed time to the logger, always passing
     * false as the third argument rather than the callback's isFromCache.
     */
    private fun bindImage(photoUrl: String) {
        ImageLoadManager
            .with(this)
            .load(photoUrl)
            .progressListener(getDefaultImageLoadProgressListener(photoUrl, imageLoadLogger))
            .placeholder(R.drawable.ic_no_complex_photo)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(resources.getDimension(R.dimen.radius_4x))
            .into(
                imageView = advertImageView,
                callback = object : ImageLoadManager.ImageLoaderCallback {
                    override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
                        imageLoadLogger.onImageDownloaded(photoUrl, elapsedTime, false)
                    }

                    override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
                        imageLoadLogger.onImageDownloadFailed(photoUrl, elapsedTime, false)
                    }
                },
            )
    }

    /**
     * Owner badges are checked in priority order and only one is shown: Dalbebex agent, then
     * new-building complex, then default owner type, then fined, then identified, then plain
     * status.
     */
    private fun setOwnerType(advert: Advert) {
        if (advert.isDalbebexAgents) {
            dalbebexAgentStatusTextView.visible()
            return
        }
        if (advert.isNewBuilding) {
            setComplexView(advert)
            return
        }

        if (advert.isDefaultOwnerType) {
            ownerStatusTextView.visible()
            return
        }

        // Comes after the early returns above, so an advert reaches the fined, identified or plain
        // badge only when it is not an agent, not a new building and not the default owner type.
        if (advert.ownerStatus == STATUS_FINED) {
            setFinedStatusView(advert.ownerType)
        } else if (advert.ownerIsIdentificationConfirmed) {
            setIdentificationStatusView(advert.ownerType)
        } else {
            setDefaultStatusView(advert.ownerType)
        }
    }

    /**
     * Archived adverts show "archived since" with the update time formatted with the year, and
     * every other advert shows its plain date. For archived adverts the view count and all six
     * promotion icons are hidden whatever their flags are; for example, an archived advert with
     * isHot set still has the hot icon hidden.
     */
    private fun setFooterView(advert: Advert) {
        dividerView.visible()
        val dateText =
            if (advert.isArchived) {
                resources.getString(
                    R.string.adv_archive_since,
                    Helper.getParsedTimeWithYear(advert.updatedAt),
                )
            } else {
                Helper.getParsedTime(advert.date)
            }
        dateTextView.text = dateText

        viewCountTextView.setVisible(
            !advert.isArchived && advert.viewCount.isNotEmpty(),
        )
        // The text is assigned even when the view is hidden, so it is already correct if the view
        // is shown later.
        viewCountTextView.text = advert.viewCount

        upImageView.setVisible(!advert.isArchived && advert.isTop)
        hotImageView.setVisible(!advert.isArchived && advert.isHot)
        urgentImageView.setVisible(!advert.isArchived && advert.isTorg)
        fastImageView.setVisible(!advert.isArchived && advert.isFast)
        turboImageView.setVisible(!advert.isArchived && advert.isTurbo)
        rocketImageView.setVisible(!advert.isArchived && advert.isTop3Day)
    }

    private fun setComplexView(advert: Advert) {
        // ViewStub.inflate swaps the stub for its layout and returns the inflated root, where the
        // complex name and builder name are formatted.
        val root = complexStatusViewStub.inflate()
        val complexTextView = root.findViewById<TextView>(R.id.item_complex_status_zk_title)
        val builderTextView = root.findViewById<TextView>(R.id.item_complex_status_builder_title)
        complexTextView.text = getString(R.string.complex_title_fmt, advert.complexTitle)
        builderTextView.text = getString(R.string.complex_builder_title_fmt, advert.complexBuilder)
    }

    /**
     * Only SPECIALIST_ADVERT_TYPE and COMPANY_ADVERT_TYPE set a text. Any other owner type leaves
     * the layout's text in place but still shows the view; setFinedStatusView and
     * setIdentificationStatusView follow the same rule.
     */
    private fun setDefaultStatusView(advertOwnerType: Int) {
        when (advertOwnerType) {
            SPECIALIST_ADVERT_TYPE -> defaultStatusTextView.text = getString(R.string.owner_type_specialist)
            COMPANY_ADVERT_TYPE -> defaultStatusTextView.text = getString(R.string.owner_type_company)
        }
        defaultStatusTextView.visible()
    }

    private fun setFinedStatusView(advertOwnerType: Int) {
        when (advertOwnerType) {
            SPECIALIST_ADVERT_TYPE -> finedUserStatusTextView.text = getString(R.string.owner_type_spec_fined_title)
            COMPANY_ADVERT_TYPE -> finedUserStatusTextView.text = getString(R.string.owner_type_company_fined_title)
        }
        finedUserStatusTextView.visible()
    }

    private fun setIdentificationStatusView(advertOwnerType: Int) {
        when (advertOwnerType) {
            SPECIALIST_ADVERT_TYPE -> identificationTextView.text = getString(R.string.owner_type_specialist)
            COMPANY_ADVERT_TYPE -> identificationTextView.text = getString(R.string.owner_type_company)
        }
        identificationTextView.visible()
    }

    private fun setClickListeners(advert: Advert) {
        // Tapping anywhere on the card opens the advert details screen.
        clickableRootView.setOnClickListener {
            launchAdvertDetailsIntent(advert)
        }
        favoriteButton.setOnClickListener {
            // Taps during an animation are ignored. Otherwise the phone vibrates for 20 ms and the
            // flag is set before the view model is called, so the favorite state it sends back
            // plays the animation.
            if (favoriteButton.isAnimating) {
                return@setOnClickListener
            }
            requireContext().vibrate(durationInMillis = 20)
            shouldAnimateOnFavoriteIconClick = true
            viewModel.onAddToFavoritesClicked()
        }
    }

    /**
     * The details intent carries only the advert id.
     */
    private fun launchAdvertDetailsIntent(advert: Advert) {
        startActivity(
            advertDetailsRouter.createIntent(
                context = requireContext(),
                advertId = advert.id,
            ),
        )
    }

    private fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)

    private fun setFavoriteDrawable(isFavorite: Boolean) {
        // The 12x padding undoes the zero padding that the animation path applies.
        val drawable = if (isFavorite) R.drawable.ic_favorites_fill else R.drawable.ic_favorites_unfilled_grey_32
        val padding = requireView().resources.getDimensionPixelOffset(R.dimen.padding_12x)
        favoriteButton.setPadding(padding)
        favoriteButton.setImageResource(drawable)
    }

    private fun playFavoriteAnimation(isFavorite: Boolean) {
        // If the provider returns no composition, nothing plays and the icon keeps whatever it
        // showed before.
        favoriteButton.clearAnimation()
        val composition = advertFavoritesLottieCompositionProvider.getComposition(isFavorite = isFavorite)
        composition ?: return
        favoriteButton.setComposition(composition)
        favoriteButton.playAnimation()
    }

    private fun openNoteBottomDialog(noteText: String?, advertId: String) {
        // A null or blank note opens the dialog in create mode; otherwise it opens in edit mode
        // with the existing text.
        val noteState = if (noteText.isNullOrBlank()) NoteState.CreateNote else NoteState.EditNote(noteText)
        val dataTransfer = NoteBottomDialogDataTransfer(advertId, noteState)
        val noteBottomDialog = NoteBottomDialogRouter().createFragment(dataTransfer)

        // Actions are observed with this fragment's view lifecycle and forwarded to
        // handleNoteBottomDialogActions. The dialog is shown on the parent fragment manager with
        // no tag.
        noteBottomDialog.actionsLiveData.observe(viewLifecycleOwner, ::handleNoteBottomDialogActions)
        noteBottomDialog.show(parentFragmentManager, null)
    }

    internal fun handleNote(note: AdvertNoteData) {
        val noteText = note.noteText
        val advertId = note.advertId

        // A null or blank note hides the note component; any other text fills and shows it.
        if (noteText.isNullOrBlank()) {
            noteComponentView.setGone()
        } else {
            noteComponentView.setVisible()
            noteComponentView.setData(noteText, advertId)
        }
    }

    /**
     * Passes each dialog action on to the matching view model call. Save carries the note text and
     * the connection error carries its message.
     */
    internal fun handleNoteBottomDialogActions(action: NoteBottomDialogActions) {
        when (action) {
            is NoteBottomDialogActions.Save -> {
                viewModel.onSaveNoteClicked(action.noteText)
            }
            is NoteBottomDialogActions.Remove -> {
                viewModel.onRemoveNoteClicked()
            }
            is NoteBottomDialogActions.InternetConnectionError -> {
                viewModel.onErrorCatchWhileSaveNote(action.errorMessage)
            }
            is NoteBottomDialogActions.InputText -> {
                viewModel.onNoteTextChanged()
            }
        }
    }

    internal fun handleLoading(isLoading: Boolean) {
        // When loading ends, the shimmer is stopped and also removed from the layout, not just
        // paused.
        if (isLoading) {
            shimmerView.startShimmer()
        } else {
            shimmerView.stopShimmer()
            shimmerView.setGone()
        }
    }

    /**
     * The single-line snackbar is attached to this fragment, whereas the multi-line one below is
     * attached to the host activity.
     */
    private fun showSingleLineSnackBar(snackBarData: SingleLineSnackBarData) {
        customSnackBar(
            this,
            snackBarData.duration,
            snackBarData.theme,
            SingleLineSnackBarBuilder(snackBarData),
        ).show()
    }

    private fun showMultiLineSnackBar(snackBarData: MultiLineSnackBarData) {
        customSnackBar(
            requireActivity(),
            snackBarData.duration,
            snackBarData.theme,
            MultiLineSnackBarBuilder(snackBarData),
        ).show()
    }

    /**
     * Only MakeNote is handled here, destructured in component order into note text and advert id;
     * every other ClustersNavigation value is ignored.
     */
    internal fun handleNavigation(navigation: ClustersNavigation) {
        when (navigation) {
            is ClustersNavigation.MakeNote -> {
                val (noteText, advertId) = navigation
                openNoteBottomDialog(noteText, advertId)
            }
            else -> Unit
        }
    }

    internal fun handleSnackBar(data: SnackBarData) {
        when (data) {
            is SingleLineSnackBarData -> showSingleLineSnackBar(snackBarData = data)
            is MultiLineSnackBarData -> showMultiLineSnackBar(snackBarData = data)
        }
    }

    /**
     * A Favorite value controls the favorite icon, and a Note value controls the note icon and the
     * note component.
     */
    internal fun handleInitialNoteViewData(data: InitialDataForViews) {
        when (data) {
            is InitialDataForViews.Favorite -> handleInitialDataForFavorite(data.shouldShow)
            is InitialDataForViews.Note -> handleInitialDataForNotes(data.advertNoteData, data.shouldShow)
        }
    }

    private fun handleInitialDataForFavorite(shouldShowFavoriteIcon: Boolean) {
        favoriteButton.setVisible(shouldShowFavoriteIcon)
    }

    private fun handleInitialDataForNotes(noteData: AdvertNoteData, shouldShowNoteViews: Boolean) {
        // When notes should not be shown, the note icon and component are hidden and nothing else
        // changes.
        if (shouldShowNoteViews.not()) {
            noteIcon.setGone()
            noteComponentView.setGone()
            return
        }

        val advertId = noteData.advertId
        val noteText = noteData.noteText

        // This also makes the favorite button visible, so a Note value that arrives after a
        // Favorite value with shouldShow false shows the button again.
        favoriteButton.setVisible()
        noteIcon.setVisible()
        noteIcon.setOnClickListener {
            viewModel.onNoteIconClicked()
        }
        // Re-attaches the same controller object that initViews already set.
        noteComponentView.setNoteComponentController(noteComponentClickController)

        if (noteText.isNullOrBlank()) {
            noteComponentView.setGone()
        } else {
            noteComponentView.setVisible()
            noteComponentView.setData(noteText, advertId)
        }
    }

    companion object {
        /**
         * These keys must match the literal keys that AdvertBottomSheetRouter writes into the
         * arguments.
         */
        private const val ARG_KEY_ADVERT_ID = "advert_id"
        private const val ARG_KEY_CATEGORY_LABEL = "category_label"

        /**
         * STATUS_FINED is compared with ownerStatus in setOwnerType, and the two type constants
         * are matched against ownerType in the three status setters.
         */
        private const val STATUS_FINED = 0
        private const val SPECIALIST_ADVERT_TYPE = 2
        private const val COMPANY_ADVERT_TYPE = 3
    }
}

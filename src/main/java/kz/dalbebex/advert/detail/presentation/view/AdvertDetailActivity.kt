/*
 * Shows one advert's detail screen, built from a server-described view model that a renderer draws
 * into a layout. onCreate first creates the advert view model from the storage extra and the
 * intent URI's query parameters, then restores or starts the list of shown advert ids, and then
 * subscribes to the advert, payment, claim and archive view models. Each loaded model is rendered,
 * handed to the presenter and mined for header data that the collapsing toolbar and the after-call
 * dialog read later. Menu taps go to the presenter, which returns visibility through
 * updateOptionsMenuState. Component actions run through performAction, while scrolling, app-bar
 * offsets and activity results are fed back into the view models.
 */
package kz.dalbebex.advert.detail.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.ui.BffViewModelLayout
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.view.BffViewModel
import kz.albevo.bff.view.BffViewModelRenderer
import kz.albevo.fetcher.Fetcher
import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.model.MessageSource
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.toURISafely
import kz.albevo.sdk.util.extension.queryParameters
import kz.albevo.sdk.util.extension.view.isVisible
import kz.albevo.sdk.util.extension.view.getChildViews
import kz.dalbebex.R
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.advert.detail.presentation.model.AdvertViewModelData
import kz.dalbebex.advert.detail.presentation.model.OptionsMenuState
import kz.dalbebex.advert.detail.presentation.presenter.AdvertDetailsPresenter
import kz.dalbebex.analytics.domain.AdvertDetailsAnalyticsScreen
import kz.dalbebex.analytics.domain.AdvertSourceProvider
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.archivereason.presentation.ArchiveReasonsViewModel
import kz.dalbebex.bff.DalbebexBffViewModelRenderer
import kz.dalbebex.bff.action.advert.AdvertDetailsBffAnalyticsLogger
import kz.dalbebex.bff.header.DefaultToolbarAttacher
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.presentation.ClaimReasonListViewModel
import kz.dalbebex.claims.presentation.model.AfterCallDialogData
import kz.dalbebex.claims.presentation.router.AfterCallDialogRouter
import kz.dalbebex.common.presentation.views.ErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.deeplink.WebDeepLink
import kz.dalbebex.includes.Helper
import kz.dalbebex.payment.model.PaymentProgress
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.ui.widget.TopSnackbar
import kz.dalbebex.utils.AppBarStateChangeListener
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.showSnackbar
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Activity behind the web path /a/show/{advert_id}; it reads the id from the "advert_id" intent
 * extra. It is both the BFF action performer passed to the renderer and the view the presenter
 * drives, and it listens for retry taps and scroll changes.
 */
@WebDeepLink("/a/show/{advert_id}")
class AdvertDetailActivity : BaseDalbebexFragmentActivity(),
    BffActionPerformer,
    AdvertDetailsView,
    RetryButtonListener,
    NestedScrollView.OnScrollChangeListener {

    /**
     * Maps a BffIdentifier to a custom action in performAction; an identifier with no registered
     * action makes performAction return false.
     */
    private val actionRegistry: BffActionRegistry by inject()

    private val scoreViewRepository: ScoreViewRepository by inject()

    private val analyticsLogger: AdvertDetailsBffAnalyticsLogger by inject()

    private val componentRenderer: BffComponentRenderer by inject()

    private val paymentServiceViewModel: PaymentServiceViewModel by viewModel()

    private val claimReasonListViewModel: ClaimReasonListViewModel by viewModel()

    private val archiveReasonsViewModel: ArchiveReasonsViewModel by viewModel()

    /**
     * Unlike the lazily injected fields, this and the next two are resolved while the activity
     * object is being constructed.
     */
    private val paymentScreenFacade: PaymentScreenFacade = get()

    private val conversationRouter: ConversationRouter = get()

    private val screenRecorder: ScreenRecorder<AnalyticsScreen> = get()

    private val afterCallDialogRouter: AfterCallDialogRouter by inject()

    private val advertSourceProvider: AdvertSourceProvider by inject()

    private val fetcher: Fetcher by inject()

    /**
     * Read from the "storage" extra before initViewModel runs, because it is passed into
     * AdvertViewModelData.
     */
    private var storageId: String? = null

    private lateinit var view: BffViewModelLayout

    private lateinit var viewModel: AdvertViewModel

    private lateinit var presenter: AdvertDetailsPresenter

    private lateinit var errorViewGroup: ErrorViewGroup

    private lateinit var renderer: BffViewModelRenderer

    /**
     * Despite its name, it turns true once the advert-opened analytics event has been logged. It
     * is saved in the instance state so a recreated activity does not log that event again.
     */
    private var isActivityRestored: Boolean = false

    private lateinit var nestedScrollView: NestedScrollView

    /**
     * Looked up again by the tag "relatedAdverts" after each render; it stays null when the body
     * has no such block.
     */
    private var relatedAdvertsView: ViewGroup? = null

    /**
     * Makes the related-adverts event fire once per advert. onNewIntent resets it for the next
     * advert.
     */
    private var isRelatedAdvertsShownBefore: Boolean = false

    /**
     * Read by onPrepareOptionsMenu; the presenter replaces it through updateOptionsMenuState.
     */
    private var optionsMenuState: OptionsMenuState = OptionsMenuState()

    private var bffToolbar: Toolbar? = null

    private var photosViewPager: ViewPager? = null

    private var collapsingToolbar: CollapsingToolbarLayout? = null

    /**
     * Flipped only by updateToolbarContent. It picks the toolbar colours and whether the title is
     * shown.
     */
    private var isCollapsed: Boolean = false

    /**
     * This and the next two are set on every onDataLoaded; code reading them before the first load
     * would hit an uninitialized lateinit property.
     */
    private lateinit var toolbarTitle: String

    private lateinit var advertAddress: String

    private lateinit var advertImageUri: String

    /**
     * Header "analytics" map, turned into ClaimAnalyticsData for the after-call dialog; null when
     * absent or not a map.
     */
    private var claimAnalyticsParams: Map<String, Any>? = null

    /**
     * Current advert id. It stays empty when a restored screen list is empty.
     */
    private var advertId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_detail)
        // Must be read before initViewModel on the next lines, which builds the view model
        // parameters from it.
        storageId = intent?.extras?.getString("storage")
        errorViewGroup = findViewById<View>(R.id.activity_advert_detail_error_view_group) as ErrorViewGroup
        errorViewGroup.setRetryButtonClickListener(this)

        initViewModel()
        // On recreation the last rendered model is replayed into the view model, so the screen can
        // show it without waiting for a new load.
        if (savedInstanceState != null) {
            val bffViewModel = savedInstanceState.getParcelable<BffViewModel>(VIEW_MODEL_STATE)
            bffViewModel?.let { viewModel.onAdvertRestored(it) }
            isActivityRestored = savedInstanceState.getBoolean(IS_ACTIVITY_RESTORED, false)
            val screenList = savedInstanceState.getStringArrayList(SCREEN_LIST)
            screenList?.let {
                // The last saved entry becomes the current advert; an empty list leaves advertId
                // empty but still lets onStart run.
                if (!it.isNullOrEmpty()) {
                    advertId = it.last()
                    viewModel.setScreenList(screenList)
                }
            }
        } else {
            // A fresh start takes the id from the intent and records it as the first screen.
            advertId = getAdvertId(intent)
            viewModel.addScreen(advertId)
        }

        // Called after advertId is settled on both branches, since the view model starts with that
        // id.
        viewModel.onStart(advertId)
        presenter = AdvertDetailsPresenter(this, this, scoreViewRepository)

        view = findViewById(R.id.activity_advert_detail_view_model_layout)
        nestedScrollView = findViewById(R.id.layout_bff_view_model_nested_scroll_view)
        nestedScrollView.setOnScrollChangeListener(this)

        val toolbarAttacher = DefaultToolbarAttacher(delegate, true)
        renderer = DalbebexBffViewModelRenderer(toolbarAttacher, componentRenderer)
        // Every load, reload and restore reaches the UI through this observer.
        viewModel.advertData.observe(this) { data -> onDataLoaded(data) }
        viewModel.errorMessageData.observe(this) { data -> onErrorMessage(data) }
        viewModel.isLoadingData.observe(this) { data -> onProgress(data!!) }

        viewModel.restoreServiceSuccessMessageIdLiveData.observe(
            this,
            ::onSuccessPaymentMessage
        )

        viewModel.conversationAdvertDataLiveData.observe(
            this,
            ::onConversationAdvertDataReceived
        )

        viewModel.afterCallDialogLiveData.observe(
            this,
            EventObserver(::openAfterCallBottomSheetDialog)
        )

        // Both the paid-services update and the advert update reload the advert and clear the
        // rendered containers.
        viewModel.updatePaidServicesLiveData.observe(
            this,
            EventObserver { onAdvertDetailUpdate() }
        )

        viewModel.updateAdvertLiveData.observe(
            this,
            EventObserver { onAdvertDetailUpdate() }
        )

        // onBackPressed does not finish the activity directly; it finishes only when the view
        // model emits here.
        viewModel.backPressedLiveData.observe(
            this,
            EventObserver { finish() }
        )

        // Sign-in result for a payment; onAuthorisationResult then starts the payment flow.
        paymentServiceViewModel.authorizationResultLiveData.observe(
            this,
            ::onAuthorisationResult
        )

        paymentServiceViewModel.paymentSuccessMessageLiveData.observe(
            this,
            ::onSuccessPaymentMessage
        )

        paymentServiceViewModel.paymentErrorMessageLiveData.observe(
            this,
            ::onErrorPaymentMessage
        )

        paymentServiceViewModel.paymentInProgressLiveData.observe(
            this,
            ::onPaymentProgress
        )

        paymentServiceViewModel.paymentCardErrorMessageLiveData.observe(
            this,
            EventObserver(::onErrorPaymentCardMessage)
        )

        claimReasonListViewModel.successClaimSendLiveData.observe(
            this,
            EventObserver(::onClaimReasonSendSuccess)
        )

        archiveReasonsViewModel.closeAdvertScreenLiveData.observe(
            this, EventObserver { finish() }
        )

        // Runs last in onCreate, so the recorded screen carries the advertId resolved above.
        screenRecorder.add(getScreenName())
    }

    /**
     * A new advert arrives in the existing activity. The related-adverts gate is reopened so the
     * new advert can send its own event.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        isRelatedAdvertsShownBefore = false
        advertId = getAdvertId(intent)
        viewModel.onRelatedAdvertOpen(advertId)
    }

    /**
     * Skips the default back handling and leaves the decision to the view model (see
     * backPressedLiveData in onCreate).
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    private fun onClaimReasonSendSuccess(@StringRes messageId: Int) {
        TopSnackbar.makeSuccess(
            activity = this,
            message = getString(messageId),
            icon = R.drawable.ic_small_ok_fill
        ).show()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The first matching branch wins. The two sign-in codes act only on RESULT_OK, while the
        // reply, payment and photo codes act on any result.
        when {
            requestCode == REQUEST_CODE_SING_IN && resultCode == Activity.RESULT_OK -> {
                val loginApplied = PreferenceUtils.isLoggedIn(this)
                paymentServiceViewModel.onUserAuthorisation(loginApplied)
            }
            requestCode == REQUEST_CODE_LOGIN_PRE_ACTION && resultCode == Activity.RESULT_OK -> {
                // Passes the result to the superclass under the sign-in request code before
                // telling the advert view model the user is authorized.
                super.onActivityResult(REQUEST_CODE_SING_IN, resultCode, data)
                viewModel.onUserAuthorized()
            }
            requestCode == REQUEST_CODE_QUESTION_REPLIED -> viewModel.onAfterCall()
            requestCode == REQUEST_CODE_KASPI_PAYMENT_RESULT -> handleKaspiPaymentResult(resultCode)
            requestCode == REQUEST_CODE_ADVERT_PHOTOS -> {
                // The photo viewer returns the position it ended on; the pager jumps there without
                // animation, using 0 when the extra is missing.
                data?.getIntExtra(ITEM_POSITION_KEY, 0)?.let { photosViewPager?.setCurrentItem(it, false) }
            }
        }
        // Every result, handled above or not, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each handled menu id is forwarded to the presenter and consumed with true; others fall back
     * to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            presenter.onBackClicked(); true
        }
        R.id.action_share -> {
            presenter.onShareAdvertClicked(); true
        }
        R.id.action_add_favorite -> {
            presenter.onAddToFavoritesClicked(); true
        }
        R.id.action_remove_favorite -> {
            presenter.onRemoveFromFavoritesClicked(); true
        }
        R.id.action_edit -> {
            presenter.onEditAdvertClicked(); true
        }
        R.id.action_delete -> {
            presenter.onDeleteClicked(); true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Called by rendered components. It builds an action context around this activity and runs the
     * registered custom action.
     */
    override fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel?,
        customData: Map<String, Any>?,
        component: BffComponent?,
        actionListener: BffActionListener?
    ): Boolean {
        val customAction = actionRegistry.createCustomActionForIdentifier(identifier)
        val actionContext = DefaultBffActionContext(
            customData = customData,
            componentContext = componentModel,
            activity = this,
            attachedComponent = component,
            actionContext = null
        )
        // When the caller gives no listener, the presenter receives the action's callbacks.
        val success = customAction?.performWithContext(
            actionContext,
            actionListener ?: presenter
        ) ?: false

        // Logging depends only on the component's logging data, not on whether the action
        // succeeded.
        componentModel?.target?.loggingData?.let { loggingData ->
            analyticsLogger.logAction(loggingData, identifier)
        }

        return success
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_advert_details, menu)
        // New menu icons are tinted at once to match the current collapsed or expanded state.
        updateToolbarColors(bffToolbar)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Visibility comes from the last OptionsMenuState; with a null menu nothing changes.
        menu?.findItem(R.id.action_add_favorite)?.setVisible(optionsMenuState.isAddToFavoritesShown)
        menu?.findItem(R.id.action_remove_favorite)?.setVisible(optionsMenuState.isRemoveFromFavoritesShown)
        menu?.findItem(R.id.action_share)?.setVisible(optionsMenuState.isShareShown)
        menu?.findItem(R.id.action_edit)?.setVisible(optionsMenuState.isEditShown)
        menu?.findItem(R.id.action_delete)?.setVisible(optionsMenuState.isDeleteShown)
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the last loaded view model. It may be null while the advert is still loading,
        // and onCreate restores it only when a value was saved here.
        outState.putParcelable(VIEW_MODEL_STATE, viewModel.advertData.value)
        outState.putBoolean(IS_ACTIVITY_RESTORED, isActivityRestored)
        // The screen list is what onCreate reads back to pick advertId on recreation.
        outState.putStringArrayList(SCREEN_LIST, viewModel.screenList)
    }

    override fun updateOptionsMenuState(optionsMenuState: OptionsMenuState) {
        this.optionsMenuState = optionsMenuState
        // Invalidating leads to onPrepareOptionsMenu, which applies the new state.
        supportInvalidateOptionsMenu()
    }

    override fun closeScreen() = finish()

    override fun onRetryButtonClicked() = viewModel.onReload()

    override fun onRestart() {
        super.onRestart()
        viewModel.onRestart()
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Once the related-adverts event has been sent for this advert, later scrolls are ignored.
        if (isRelatedAdvertsShownBefore) return
        handleRelatedAdvertsBlockScroll(scrollY)
    }

    private fun handleRelatedAdvertsBlockScroll(scrollY: Int) {
        relatedAdvertsView?.let { advertView ->
            if (!advertView.isVisible) return
            val top = advertView.top
            val bottom = advertView.bottom
            // The event fires one block-height before the block's top. For example, top 2000 and
            // bottom 2600 give a height of 600, so any scrollY of 1400 or more counts as visible.
            val areRelatedAdvertsVisible = scrollY >= top - (bottom - top)
            if (areRelatedAdvertsVisible) {
                isRelatedAdvertsShownBefore = true
                viewModel.sendRelatedAdvertsEvent()
            }
        }
    }

    private fun initViewModel() {
        // Query parameters of the opening URI become extra data for the view model; an intent with
        // no data gives an empty string to parse.
        val queryParameters = intent.data?.toString().orEmpty().toURISafely().queryParameters()
        val extraData = LinkedHashMap<String, String>()
        extraData.putAll(queryParameters)
        // Put after putAll, so this value overrides any query parameter with the same key.
        extraData[AD_PROVIDER_KEY] = fetcher.getString(FETCHER_AD_PROVIDER_KEY)
        // The view model is created with AdvertViewModelData built from storageId and this extra
        // data.
        viewModel = getViewModel { getViewModelParameters(storageId, extraData) }
    }

    private fun getViewModelParameters(storageId: String?, extraData: Map<String, Any>): DefinitionParameters {
        val viewModelData = AdvertViewModelData(storageId, extraData)
        return parametersOf(viewModelData)
    }

    // Keeps only the leading digits of the advert id
    private fun getAdvertId(intent: Intent?) = intent
        ?.getStringExtra(ADVERT_ID_KEY)
        .orEmpty()
        .takeWhile { it.isDigit() }

    /**
     * Analytics screen for the current advertId, with the optional "source" extra.
     */
    private fun getScreenName(): AnalyticsScreen {
        return AdvertDetailsAnalyticsScreen(
            advertId = advertId,
            source = intent.getStringExtra(SOURCE_KEY)
        )
    }

    private fun onAuthorisationResult(loginApplied: Boolean) {
        paymentScreenFacade.startPayment(this, paymentServiceViewModel, loginApplied)
    }

    private fun onSuccessPaymentMessage(@StringRes messageId: Int) {
        val message = getString(messageId)
        showPaymentResultMessage(message)
    }

    /**
     * Opens the conversation screen for this advert, marked as started from an advert.
     */
    private fun onConversationAdvertDataReceived(conversationAdvertData: ConversationAdvertData) {
        startActivity(
            conversationRouter.createIntent(
                context = this,
                advertData = conversationAdvertData,
                messageSource = MessageSource.FromAdvert,
                advertSource = advertSourceProvider.source,
                messageReplyEvent = null
            )
        )
    }

    private fun onErrorPaymentMessage(@StringRes messageId: Int) {
        val message = getString(messageId)
        showPaymentResultMessage(message, isError = true)
    }

    private fun showPaymentResultMessage(message: String, isError: Boolean = false) {
        // isError currently has no effect on the snackbar
        Helper.showLongSnackbar(view.view, message)
    }

    private fun onErrorPaymentCardMessage(message: String) = Helper.showLongSnackbar(view.view, message)

    /**
     * The tag is built from the service's account key; for key "top" the container tagged
     * "button-payments-service-top" has its icon and progress views swapped.
     */
    private fun onPaymentProgress(paymentProgress: PaymentProgress) {
        val accountKey = paymentProgress.service.accountKey
        val buttonsContainer = view.bodyContainer.findViewWithTag<ViewGroup>("button-payments-service-$accountKey")
        val buttonIcon: View = buttonsContainer.findViewWithTag(BFF_ICON_TAG)
        val buttonProgressBar: View = buttonsContainer.findViewWithTag(BFF_PROGRESS_TAG)
        // In progress shows the spinner and hides the icon; otherwise it is the reverse.
        if (paymentProgress.isInProgress) {
            buttonIcon.visibility = View.GONE
            buttonProgressBar.visibility = View.VISIBLE
        } else {
            buttonIcon.visibility = View.VISIBLE
            buttonProgressBar.visibility = View.GONE
        }
    }

    /**
     * A null model still hides the error view and re-reads the header fields, but renders nothing
     * and logs no event.
     */
    private fun onDataLoaded(data: BffViewModel?) {
        errorViewGroup.gone()
        data?.let {
            renderer.renderViewModel(it, view, this, this, false, false)
            presenter.onDataLoaded(it)
        }
        sendAdvertOpenedAnalyticsEvent(data)

        // Title, address and image come from the header target's custom data; they feed the
        // collapsed toolbar and the after-call dialog.
        toolbarTitle = data?.headerComponentModel?.target?.customData?.get("title").toString()
        advertAddress = data?.headerComponentModel?.target?.customData?.get("address").toString()
        advertImageUri = data?.headerComponentModel?.target?.customData?.get("imageUri").toString()
        // Anything that is not a map yields null here.
        claimAnalyticsParams = data?.headerComponentModel?.target?.customData?.get("analytics") as? Map<String, Any>

        relatedAdvertsView = view.bodyContainer.findViewWithTag("relatedAdverts")

        (view.headerContainer as? AppBarLayout)?.getChildViews()?.forEach { view ->
            if (view is CollapsingToolbarLayout) {
                collapsingToolbar = view.apply {
                    setTitleEnabled(false)
                }
                bffToolbar = view.findViewById<View>(R.id.layout_bff_view_model_navigation) as Toolbar
                // The photo pager is optional; it is used only to restore the position returned by
                // the photo viewer.
                photosViewPager = view.findViewById<View>(R.id.component_carousel_view_pager) as? ViewPager
            }
        }
        // True only when the header has an empty children list; a null header or null children
        // give false and take the expandable path.
        val noCollapsibleHeader = data?.headerComponentModel?.children?.isEmpty() ?: false

        if (noCollapsibleHeader) {
            // A header without a collapsible part shows the title immediately, in the
            // collapsed-state colour.
            bffToolbar?.setTitle(toolbarTitle)
            bffToolbar?.setTitleTextColor(
                ContextCompat.getColor(this@AdvertDetailActivity, R.color.dalbebex_yellow_text_primary)
            )
        } else {
            (view.headerContainer as? AppBarLayout)?.apply {
                // Starts expanded and listens for collapse and expand, which toggle the toolbar
                // title and colours.
                setExpanded(true)
                addOnOffsetChangedListener(onAppBarStateChangeListener)
            }
        }
    }

    private fun onErrorMessage(error: ResponseException) {
        // Only a lost connection shows the full error view with its retry button; other errors
        // hide it and show their message, if any, in a snackbar.
        if (error is ResponseException.NoConnectionException) {
            errorViewGroup.show()
        } else {
            errorViewGroup.gone()
            val message = error.message
            message?.let {
                // The message text is shown as it is.
                view.view showSnackbar it
            }
        }
    }

    private fun onProgress(progressing: Boolean) {
        view.progressBar.visibility = if (progressing) View.VISIBLE else View.GONE
    }

    private fun sendAdvertOpenedAnalyticsEvent(data: BffViewModel?) {
        // Logs the opened event at most once. The flag is set only after a successful log, so a
        // load without "logging" data lets the next load try again.
        if (isActivityRestored) return
        val loggingData = data
            ?.customData
            ?.get("logging") as? Map<String, Any>
            ?: return
        analyticsLogger.logAction(loggingData, BffIdentifier("advert:advert-view-action"))
        isActivityRestored = true
    }

    /**
     * Created during construction, so it exists before onDataLoaded attaches it to the app bar.
     */
    private val onAppBarStateChangeListener = object : AppBarStateChangeListener() {
        override fun onCollapsed() = handleAppBarCollapsed()

        override fun onExpanded() = handleAppBarExpanded()
    }

    private fun handleAppBarCollapsed() {
        // Guards make the toggle run only on a real state change. For example, when expanded
        // (isCollapsed false) the first onCollapsed flips to true and repeated onCollapsed calls
        // do nothing.
        if (!isCollapsed) updateToolbarContent()
    }

    private fun handleAppBarExpanded() {
        if (isCollapsed) updateToolbarContent()
    }

    private fun updateToolbarContent() {
        // Flips the state before recolouring, so updateToolbarColors reads the new value; the
        // title is shown only while collapsed.
        isCollapsed = !isCollapsed
        updateToolbarColors(bffToolbar)
        bffToolbar?.setTitle(if (isCollapsed) toolbarTitle else "")
    }

    private fun updateToolbarColors(toolbar: Toolbar?) {
        toolbar?.let { notNullToolbar ->
            val toolbarColorResId = getToolbarColorResId(isToolbarCollapsed = isCollapsed)
            notNullToolbar.apply {
                val menu = menu
                val color = ContextCompat.getColor(this@AdvertDetailActivity, toolbarColorResId)
                menu?.let {
                    for (i in 0 until it.size()) {
                        // Each menu icon is wrapped and mutated before tinting, so the tint stays
                        // on this icon instance.
                        val wrappedIcon = DrawableCompat.wrap(menu.getItem(i).icon)
                        DrawableCompat.setTint(wrappedIcon.mutate(), color)
                        menu.getItem(i).icon = wrappedIcon
                    }
                }
                setTitleTextColor(color)
                // The title and navigation icon get the same colour as the menu icons.
                navigationIcon?.let {
                    DrawableCompat.setTint(it, color)
                }
            }
        }
    }

    @ColorRes
    private fun getToolbarColorResId(isToolbarCollapsed: Boolean) = when (isToolbarCollapsed) {
        true -> R.color.dalbebex_yellow_text_primary
        false -> R.color.white
    }

    private fun handleKaspiPaymentResult(resultCode: Int) {
        // RESULT_OK reports success; any other result code is treated as a cancel.
        if (resultCode == Activity.RESULT_OK) {
            paymentServiceViewModel.onServicePaySuccess()
        } else {
            paymentServiceViewModel.onServicePayCancel()
        }
    }

    private fun openAfterCallBottomSheetDialog(@Suppress("UNUSED_PARAMETER") data: Unit) {
        // Shows the dialog only when none with this tag is already attached, so a repeated event
        // does not stack dialogs.
        val fragmentByTag = supportFragmentManager.findFragmentByTag(AFTER_CALL_BOTTOM_SHEET_DIALOG_TAG)
        if (fragmentByTag == null) {
            // Filled from the header data cached by onDataLoaded and the current advertId.
            val dialogData = AfterCallDialogData(
                advertId = advertId,
                advertImage = advertImageUri,
                advertTitle = toolbarTitle,
                advertAddress = advertAddress,
                analyticsData = getClaimAnalyticsData(claimAnalyticsParams)
            )
            val dialog = afterCallDialogRouter.createFragment(
                dialogData = dialogData
            )
            dialog.show(supportFragmentManager, AFTER_CALL_BOTTOM_SHEET_DIALOG_TAG)
        }
    }

    /**
     * A null or partial map yields empty strings for the four advert fields; the source is fixed
     * to "advert" and the remaining fields are null.
     */
    private fun getClaimAnalyticsData(customData: Map<String, Any>?) = with(customData) {
        ClaimAnalyticsData(
            this?.get(AD_REGION_ALIAS)?.toString().orEmpty(),
            this?.get(AD_SECTION)?.toString().orEmpty(),
            this?.get(AD_CATEGORY)?.toString().orEmpty(),
            this?.get(ORIGINATOR)?.toString().orEmpty(),
            null,
            null,
            "advert",
            null
        )
    }

    private fun onAdvertDetailUpdate() {
        // Asks for a fresh load and empties the containers, so the next render starts from a blank
        // layout.
        viewModel.updateAdvert()
        clearViews()
    }

    private fun clearViews() {
        view.headerContainer.removeAllViews()
        view.bodyContainer.removeAllViews()
        view.overlayContainer.removeAllViews()
    }

    /**
     * The state keys are shared by onSaveInstanceState and onCreate; the request codes select the
     * branches in onActivityResult.
     */
    companion object {
        private const val VIEW_MODEL_STATE = "view_model_state"
        private const val SCREEN_LIST = "screen_list"
        private const val IS_ACTIVITY_RESTORED = "is_activity_restored"
        private const val SOURCE_KEY = "source"
        private const val ADVERT_ID_KEY = "advert_id"
        private const val AD_PROVIDER_KEY = "ad_provider"
        private const val FETCHER_AD_PROVIDER_KEY = "dalbebex_advertisement_provider"
        private const val AD_REGION_ALIAS = "advert_region_alias"
        private const val AD_SECTION = "advert_section"
        private const val AD_CATEGORY = "advert_category"
        private const val ORIGINATOR = "seller_type"
        private const val AFTER_CALL_BOTTOM_SHEET_DIALOG_TAG = "after_call_bottom_sheet_dialog"
        private const val BFF_ICON_TAG = "icon-payments-service"
        private const val BFF_PROGRESS_TAG = "progress-payments-service"
        private const val ITEM_POSITION_KEY = "item_position"
        private const val REQUEST_CODE_SING_IN = 1
        private const val REQUEST_CODE_LOGIN_PRE_ACTION = 2
        private const val REQUEST_CODE_QUESTION_REPLIED = 3
        private const val REQUEST_CODE_ADVERT_PHOTOS = 4
        private const val REQUEST_CODE_KASPI_PAYMENT_RESULT = 50
    }
}

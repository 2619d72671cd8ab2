/*
 * Shows the user's own adverts for one status, taken from the fragment arguments, as a paged list
 * rendered from BFF components. The lifecycle callbacks find the views, pass the status to
 * DefaultCabinetAdvertsViewModel and observe its LiveData. Scroll-to-end and swipe refresh call
 * back into that view model, and its list results go into CabinetAdvertsAdapter. Payment progress
 * and messages come from a PaymentServiceViewModel shared with the activity. Component actions
 * arrive at performAction, which runs registry actions. A status-specific analytics event is sent
 * after the first list delivery and again after each refresh.
 */
package kz.dalbebex.cabinet.adverts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.LimitPayAnalyticsScreen
import kz.dalbebex.analytics.domain.MyAdvertsAnalyticsScreen
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.action.BffListAction
import kz.dalbebex.cabinet.adverts.viewmodel.DefaultCabinetAdvertsViewModel
import kz.dalbebex.includes.Helper
import kz.dalbebex.payment.model.PaymentProgress
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.adverts.BaseOnNeedsToLoadMoreListener
import kz.dalbebex.ui.adverts.EndlessScrollListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Event names sent from sendAnalyticsByStatus; each is paired with one of the status values below.
 */
private const val IN_ARCHIVE_ANALYTICS_KEY = "cabinet_view_adverts_in_archive"
private const val ON_MODERATION_ANALYTICS_KEY = "cabinet_view_adverts_on_moderation"
/**
 * Status values matched in getAnalyticsEventNameByStatus.
 */
private const val IN_ARCHIVE_KEY = "archive"
private const val ON_MODERATION_KEY = "moder"
private const val IS_ANALYTICS_SENT_KEY = "is_analytics_sent"

class MyAdvertListFragment: BaseDalbebexFragment(),
    BaseOnNeedsToLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener,
    BffActionPerformer {
    /**
     * Scoped to this fragment, while paymentServiceViewModel below comes from sharedViewModel and
     * is shared with the host activity.
     */
    private val cabinetAdvertsViewModel: DefaultCabinetAdvertsViewModel by viewModel()
    private val paymentServiceViewModel: PaymentServiceViewModel by sharedViewModel()
    private val componentRenderer: BffComponentRenderer by inject()
    private val bffActionRegistry: BffActionRegistry by inject()
    private val analyticsFacade: AnalyticsFacade by inject()
    private val imageLoadLogger: ImageLoadLogger by inject { parametersOf("advert-list") }

    private lateinit var adapter: CabinetAdvertsAdapter

    private lateinit var advertsList: RecyclerView
    private lateinit var bottomProgressBar: SmoothProgressBar
    private lateinit var emptyView: View
    private lateinit var topProgressBar: ProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Holds the advert status this list shows. It is set in onCreate and read by every later
     * callback, so nothing may touch it before onCreate runs.
     */
    private lateinit var status: String
    /**
     * Makes the status event fire once per list load. It is kept across recreation through
     * onSaveInstanceState and cleared by onRefresh.
     */
    private var isAnalyticsSent: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to "live" when no STORAGE_ID argument is given. It is set before
        // super.onCreate so the value is ready from then on.
        status = arguments?.getString(STORAGE_ID) ?: "live"
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_advert_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        topProgressBar = rootView.findViewById(R.id.fragment_my_advert_list_top_smooth_progress_bar)
        emptyView = rootView.findViewById(R.id.fragment_my_advert_list_empty_view)
        bottomProgressBar = rootView.findViewById(R.id.fragment_my_advert_list_bottom_smooth_progress_bar)
        advertsList = rootView.findViewById(R.id.fragment_my_advert_list_recycler_view)
        advertsList.layoutManager = LinearLayoutManager(context)

        // The listener calls onNeedsToLoadMore on this fragment when the list nears its end, and
        // that requests the next page from the view model.
        val endlessScrollListener = EndlessScrollListener(5)
        endlessScrollListener.setOnNeedsToLoadMoreListener(this)
        advertsList.addOnScrollListener(endlessScrollListener)

        swipeRefreshLayout = rootView.findViewById(R.id.fragment_my_advert_list_swipe)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Restores the flag so a recreated fragment does not send the status event again for data
        // it already reported.
        if (savedInstanceState != null) {
            isAnalyticsSent = savedInstanceState.getBoolean(IS_ANALYTICS_SENT, false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model receives the subtitle and the status before observation starts.
        // getMyAdvertsLiveData and deleteBadgeCount are both keyed by the same status string.
        cabinetAdvertsViewModel.pageSubtitle.value = arguments?.getString(PAGE_SUBTITLE)
        cabinetAdvertsViewModel.onStatusChange(status)
        cabinetAdvertsViewModel.deleteBadgeCount(status)

        // This fragment is passed twice, as the two listener roles the adapter needs. The adapter
        // must be built before observe runs, because onLoadFinished calls adapter.submitList and
        // would hit an uninitialised lateinit otherwise.
        adapter = CabinetAdvertsAdapter(
            componentRenderer,
            this,
            cabinetAdvertsViewModel,
            this,
            ImageLoadManager.with(this),
            imageLoadLogger)

        observe(cabinetAdvertsViewModel)
        // Payment progress drives the same top progress bar as advert update progress (see
        // onPaymentProgress).
        paymentServiceViewModel.paymentInProgressLiveData.observe(this, ::onPaymentProgress)
        paymentServiceViewModel.paymentSuccessMessageLiveData.observe(this, ::onSuccessPaymentMessage)
        paymentServiceViewModel.paymentErrorMessageLiveData.observe(this, ::onErrorPaymentMessage)
        // Wrapped in EventObserver, unlike the other payment messages, which are observed as plain
        // values.
        paymentServiceViewModel.paymentCardErrorMessageLiveData.observe(this, EventObserver(::onErrorPaymentCardMessage))
        advertsList.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_ANALYTICS_SENT, isAnalyticsSent)
    }

    /**
     * Every observer uses the fragment as lifecycle owner. The list LiveData is looked up by the
     * status set in onCreate.
     */
    private fun observe(model: DefaultCabinetAdvertsViewModel) {
        model.advertsLoading.observe(this, ::onLoading)
        model.advertsRefreshing.observe(this, ::onRefreshing)
        model.advertsEmpty.observe(this, ::onEmpty)
        model.advertsLoadingError.observe(this, ::onLoadingError)
        model.getMyAdvertsLiveData(status).observe(this, ::onLoadFinished)
        model.getAdvertUpdateProgressLiveData().observe(this, ::onUpdateProgress)
    }

    /**
     * Returns true for every item, so every menu selection counts as handled. Only the home item
     * does anything: it finishes the host activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return true
    }

    ///region utils

    override fun onNeedsToLoadMore() {
        cabinetAdvertsViewModel.onLoadMore()
    }

    override fun onRefresh() {
        // Clears the flag before reloading so the next onLoadFinished sends the status event
        // again.
        isAnalyticsSent = false
        cabinetAdvertsViewModel.onRefreshData()
    }

    private fun onUpdateProgress(isInProgress: Boolean) {
        topProgressBar.visibility = if (isInProgress) View.VISIBLE else View.GONE
    }

    /**
     * Shares topProgressBar with onUpdateProgress, so the last report decides visibility. For
     * example, an update reporting false after a payment reporting true hides the bar while the
     * payment is still running.
     */
    private fun onPaymentProgress(paymentProgress: PaymentProgress) {
        onUpdateProgress(paymentProgress.isInProgress)
    }

    private fun onSuccessPaymentMessage(@StringRes messageResId: Int) {
        Helper.showLongSnackbar(rootView, getString(messageResId))
    }

    private fun onErrorPaymentMessage(@StringRes messageResId: Int) {
        Helper.showLongSnackbar(rootView, getString(messageResId))
    }

    private fun onErrorPaymentCardMessage(message: String) {
        Helper.showLongSnackbar(rootView, message)
    }

    private fun onRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
    }

    private fun onLoading(isLoading: Boolean) {
        bottomProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Every delivered list replaces the adapter's contents. Analytics goes out only on the first
     * delivery after creation or refresh.
     */
    private fun onLoadFinished(list: List<BffResultsItem>) {
        adapter.submitList(list)
        if (!isAnalyticsSent) {
            sendAnalyticsByStatus()
            isAnalyticsSent = true
        }
    }

    private fun onLoadingError(exception: Exception) {
        handleException(exception)
    }

    /**
     * Shows exactly one of the empty view and the list, never both.
     */
    private fun onEmpty(isEmpty: Boolean) {
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        advertsList.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    //endregion

    //region BffActionPerformer
    override fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel?,
        customData: Map<String, Any>?,
        component: BffComponent?,
        actionListener: BffActionListener?
    ): Boolean {
        // The action can be null for an unknown identifier. In that case the call returns false
        // below.
        val bffActionCustom = bffActionRegistry.createCustomActionForIdentifier(identifier)
        // Needs the fragment attached to an AppCompatActivity. Otherwise the non-null assertion or
        // the cast throws.
        val context = DefaultBffActionContext(
            customData,
            componentModel,
            activity!! as AppCompatActivity,
            component,
            null)

        // List actions get the status's advert LiveData so they can change the list directly. The
        // safe cast passes null when that LiveData is not mutable.
        return if (bffActionCustom is BffListAction) {
            bffActionCustom.performWithList(
                context,
                cabinetAdvertsViewModel.getMyAdvertsLiveData(status) as? MutableLiveData,
                actionListener)
        } else {
            bffActionCustom?.performWithContext(context, actionListener) ?: false
        }
    }

    //endregion

    override fun getAnalyticsScreen(): AnalyticsScreen {
        // Only the "limit_pay" status gets its own screen; every other status, including the
        // default "live", reports MyAdvertsAnalyticsScreen.
        return when (status) {
            "limit_pay" -> LimitPayAnalyticsScreen
            else -> MyAdvertsAnalyticsScreen
        }
    }

    private fun sendAnalyticsByStatus() {
        // Returns without sending when the status has no event name.
        val event: String = getAnalyticsEventNameByStatus() ?: return
        analyticsFacade.sendEvent(event)
    }

    /**
     * Maps "moder" and "archive" to their event names; any other status, such as "live", yields
     * null and so sends no event.
     */
    private fun getAnalyticsEventNameByStatus() :String? {
        return when (status) {
            ON_MODERATION_KEY -> ON_MODERATION_ANALYTICS_KEY
            IN_ARCHIVE_KEY -> IN_ARCHIVE_ANALYTICS_KEY
            else -> null
        }
    }

    companion object {
        /**
         * Argument keys: PAGE_SUBTITLE is passed on to the view model, and STORAGE_ID selects the
         * status.
         */
        const val PAGE_SUBTITLE = "page_subtitle"
        const val STORAGE_ID = "storage_id"

        /**
         * Saved-state key for isAnalyticsSent, used both when saving and when restoring.
         */
        private const val IS_ANALYTICS_SENT = "is_analytics_sent"
    }
}

/*
 * Shows one storage's adverts as a paged, pull-to-refresh list rendered by CabinetAdvertsAdapter.
 * The storage comes from the "storage_id" argument, defaulting to "live", and is passed to
 * DefaultCabinetAdvertsViewModel. That view model's loading, refreshing, empty, error and list
 * LiveData drive the progress bars, the swipe indicator, the empty view and the adapter. Scrolling
 * near the end asks for more items, and a swipe clears the analytics flag before refreshing. A
 * payment view model shared with the activity reports progress and snackbar messages, and list
 * component actions are resolved through BffActionRegistry in performAction.
 */
package kz.dalbebex.cabinet.adverts.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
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
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.view.gone
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.LimitPayAnalyticsScreen
import kz.dalbebex.analytics.domain.MyAdvertsAnalyticsScreen
import kz.dalbebex.analytics.domain.MyArchivedAdvertsAnalyticsScreen
import kz.dalbebex.analytics.domain.MyDeletedAdvertsAnalyticsScreen
import kz.dalbebex.analytics.domain.MyDraftAdvertsAnalyticsScreen
import kz.dalbebex.analytics.domain.MyRejectedAdvertsAnalyticsScreen
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.action.BffListAction
import kz.dalbebex.cabinet.adverts.view.CabinetAdvertsAdapter
import kz.dalbebex.cabinet.adverts.viewmodel.DefaultCabinetAdvertsViewModel
import kz.dalbebex.extensions.visible
import kz.dalbebex.payment.model.PaymentProgress
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.adverts.BaseOnNeedsToLoadMoreListener
import kz.dalbebex.ui.adverts.EndlessScrollListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observeNonNull
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val IS_ANALYTICS_SENT_KEY = "is_analytics_sent"

/**
 *  Фрагмент для отображения списка типа "My adverts"
 */
class MyAdvertListFragment : BaseDalbebexFragment(),
        BaseOnNeedsToLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        BffActionPerformer {

    /**
     * Scoped to this fragment, while the payment view model below is shared with the hosting
     * activity through Koin's sharedViewModel.
     */
    private val cabinetAdvertsViewModel: DefaultCabinetAdvertsViewModel by viewModel()
    private val paymentServiceViewModel: PaymentServiceViewModel by sharedViewModel()
    private val componentRenderer: BffComponentRenderer by inject()
    private val bffActionRegistry: BffActionRegistry by inject()
    private val analyticsFacade: AnalyticsFacade by inject()
    private val imageLoadLogger: ImageLoadLogger by inject { parametersOf("advert-list") }

    /**
     * Storage id such as "live", "archive", "draft" or "moder". It is set in onCreate and selects
     * the list LiveData, the analytics screen and the view event.
     */
    private lateinit var status: String
    private lateinit var advertsList: RecyclerView
    private lateinit var emptyView: View
    private lateinit var topProgressBar: ProgressBar
    private lateinit var bottomProgressBar: SmoothProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: CabinetAdvertsAdapter
    /**
     * True once the status view event has been sent for the current load. It is kept across
     * recreation through saved state and cleared on each swipe refresh.
     */
    private var isAnalyticsSent: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing argument or null value falls back to "live", which maps to
        // MyAdvertsAnalyticsScreen and sends no view event.
        status = arguments?.getString("storage_id") ?: "live"
        super.onCreate(savedInstanceState)
        // Lets the home button reach onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_advert_list,
                container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topProgressBar = rootView.findViewById(R.id.fragment_my_advert_list_top_smooth_progress_bar)
        emptyView = rootView.findViewById(R.id.fragment_my_advert_list_empty_view)
        bottomProgressBar = rootView.findViewById(R.id.fragment_my_advert_list_bottom_smooth_progress_bar)
        advertsList = rootView.findViewById(R.id.fragment_my_advert_list_recycler_view)
        advertsList.layoutManager = LinearLayoutManager(context)
        // VISIBLE_THRESHOLD (5) is handed to the scroll listener, which reports back through
        // onNeedsToLoadMore on this fragment.
        val endlessScrollListener = EndlessScrollListener(VISIBLE_THRESHOLD)
        endlessScrollListener.setOnNeedsToLoadMoreListener(this)
        advertsList.addOnScrollListener(endlessScrollListener)
        swipeRefreshLayout = rootView.findViewById(R.id.fragment_my_advert_list_swipe)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Restoring the flag stops a configuration change from sending the view event a second
        // time. On first creation the flag stays false.
        if (savedInstanceState != null) {
            isAnalyticsSent = savedInstanceState.getBoolean("is_analytics_sent", false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both calls use the status read in onCreate and run before any observer is registered.
        cabinetAdvertsViewModel.onStatusChange(status)
        cabinetAdvertsViewModel.deleteBadgeCount(status)

        adapter = CabinetAdvertsAdapter(
                componentRenderer, this, cabinetAdvertsViewModel,
                this,
                ImageLoadManager.with(this),
                imageLoadLogger
        )

        observe(cabinetAdvertsViewModel)
        // Payment progress reuses onUpdateProgress, so payments and advert updates share the top
        // progress bar. Whichever source reports last decides whether the bar is visible.
        paymentServiceViewModel.paymentInProgressLiveData.observe(viewLifecycleOwner, ::onPaymentProgress)
        paymentServiceViewModel.paymentSuccessMessageLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onSuccessPaymentMessage
        )
        paymentServiceViewModel.paymentErrorMessageLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onErrorPaymentMessage
        )
        paymentServiceViewModel.paymentCardErrorMessageLiveData.observe(viewLifecycleOwner, EventObserver(::onErrorPaymentCardMessage))
        // The adapter is attached to the RecyclerView only after every observer is in place.
        advertsList.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onViewCreated reads back.
        outState.putBoolean("is_analytics_sent", isAnalyticsSent)
    }

    /**
     * Every observer uses viewLifecycleOwner, so observers stop with the view and are registered
     * again for each new view.
     */
    private fun observe(model: DefaultCabinetAdvertsViewModel) {
        model.advertsLoading.observeNonNull(viewLifecycleOwner, ::onLoading)
        model.advertsRefreshing.observeNonNull(viewLifecycleOwner, ::onRefreshing)
        model.advertsEmpty.observeNonNull(viewLifecycleOwner, ::onEmpty)
        // Loading errors are passed to handleException from the base fragment.
        model.advertsLoadingError.observe(viewLifecycleOwner, ::onLoadingError)
        // The same status-keyed LiveData is looked up again in performAction for list actions.
        model.getMyAdvertsLiveData(status).observeNonNull(viewLifecycleOwner, ::onLoadFinished)
        model.getAdvertUpdateProgressLiveData().observeNonNull(viewLifecycleOwner, ::onUpdateProgress)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the hosting activity. Every item, matched or not, is reported as
        // handled by returning true.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return true
    }

    override fun onNeedsToLoadMore() {
        cabinetAdvertsViewModel.onLoadMore()
    }

    override fun onRefresh() {
        // Cleared first so the next onLoadFinished sends the status view event again.
        isAnalyticsSent = false
        cabinetAdvertsViewModel.onRefreshData()
    }

    private fun onUpdateProgress(isInProgress: Boolean) {
        if (isInProgress) {
            topProgressBar.visible()
        } else {
            topProgressBar.gone()
        }
    }

    private fun onPaymentProgress(paymentProgress: PaymentProgress) {
        onUpdateProgress(paymentProgress.isInProgress)
    }

    private fun onSuccessPaymentMessage(messageResId: Int) {
        showSuccessSnackBar(getString(messageResId))
    }

    private fun onErrorPaymentMessage(messageResId: Int) {
        showErrorSnackBar(getString(messageResId))
    }

    private fun onErrorPaymentCardMessage(message: String) {
        showErrorSnackBar(message)
    }

    private fun showSuccessSnackBar(title: String) {
        customSnackBar(activity = requireActivity(), duration = SnackBarDuration.Short, colorTheme = SnackBarColorTheme.White) {
            title { text = title }
            icon { res = R.drawable.ic_done_item }
        }.show()
    }

    private fun showErrorSnackBar(title: String) {
        customSnackBar(activity = requireActivity(), duration = SnackBarDuration.Short, colorTheme = SnackBarColorTheme.Grey) {
            title { text = title }
            icon { res = R.drawable.ic_close_bcg_toast }
        }.show()
    }

    private fun onRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
    }

    private fun onLoading(isLoading: Boolean) {
        bottomProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Submits the list, sends the status event once per load cycle, and then sets the empty state
     * from the list itself. This can override the last advertsEmpty value, because both paths call
     * onEmpty.
     */
    private fun onLoadFinished(list: List<BffResultsItem?>) {
        adapter.submitList(list)
        if (!isAnalyticsSent) {
            sendAnalyticsByStatus()
            isAnalyticsSent = true
        }
        onEmpty(list.isEmpty())
    }

    private fun onLoadingError(exception: Exception) {
        handleException(exception)
    }

    /**
     * The empty view and the list are always toggled opposite each other, so exactly one of them
     * is visible.
     */
    private fun onEmpty(isEmpty: Boolean) {
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        advertsList.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun performAction(identifier: BffIdentifier, componentModel: BffComponentModel?, customData: Map<String, Any>?, component: BffComponent?, actionListener: BffActionListener?): Boolean {
        // Resolves the identifier to a custom action. A null result makes the method return false.
        val bffAction = bffActionRegistry.createCustomActionForIdentifier(identifier)
        // The context bundles the custom data, the component model, the hosting activity and the
        // component.
        val context = DefaultBffActionContext(customData, componentModel, (activity as AppCompatActivity?)!!, component, null)
        // List actions receive the advert list LiveData cast to MutableLiveData. The safe cast
        // yields null if the view model exposes a non-mutable instance. Other actions run with the
        // context only.
        return if (bffAction is BffListAction) {
            bffAction.performWithList(context, cabinetAdvertsViewModel.getMyAdvertsLiveData(status) as? MutableLiveData<List<BffResultsItem>>, actionListener)
        } else {
            bffAction?.performWithContext(context, actionListener) ?: false
        }
    }

    /**
     * Statuses without a case, such as "live" and "moder", fall back to MyAdvertsAnalyticsScreen.
     */
    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return when (status) {
            "archive" -> MyArchivedAdvertsAnalyticsScreen
            "rejected" -> MyRejectedAdvertsAnalyticsScreen
            "draft" -> MyDraftAdvertsAnalyticsScreen
            "deleted" -> MyDeletedAdvertsAnalyticsScreen
            "limit_pay" -> LimitPayAnalyticsScreen
            else -> MyAdvertsAnalyticsScreen
        }
    }

    private fun sendAnalyticsByStatus() {
        // Example: status "draft" sends "cabinet_view_adverts_in_drafts". Status "live" yields
        // null, so nothing is sent.
        val eventName = getAnalyticsEventNameByStatus() ?: return
        analyticsFacade.sendEvent(eventName)
    }

    private fun getAnalyticsEventNameByStatus(): String? {
        // Unlike getAnalyticsScreen, this has a case for "moder". It returns null for "live" and
        // any other unlisted status.
        return when (status) {
            "archive" -> "cabinet_view_adverts_in_archive"
            "rejected" -> "cabinet_view_adverts_in_rejected"
            "draft" -> "cabinet_view_adverts_in_drafts"
            "moder" -> "cabinet_view_adverts_on_moderation"
            "deleted" -> "cabinet_view_adverts_in_deleted"
            "limit_pay" -> "cabinet_view_adverts_in_unpaid"
            else -> null
        }
    }

    companion object {

        /**
         * Passed to EndlessScrollListener in onViewCreated.
         */
        private const val VISIBLE_THRESHOLD = 5
    }

}

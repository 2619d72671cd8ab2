/*
 * Shows the user's live adverts in a paged RecyclerView backed by CabinetLiveAdvertsViewModel, and
 * shows payment feedback from PaymentServiceViewModel. onViewCreated runs in a fixed order: find
 * the views, build the scroll listener, attach it and the adapter, then observe the view models.
 * The scroll listener must exist before the RecyclerView setup, and the adapter must exist before
 * list data can arrive. The fragment is also the action performer for rendered components, sending
 * list actions the adverts LiveData. Loading flags toggle the two progress bars, and string
 * resources or text from the view models become snack bars.
 */
package kz.dalbebex.cabinet.adverts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.MyAdvertsAnalyticsScreen
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.action.BffListAction
import kz.dalbebex.cabinet.adverts.viewmodel.CabinetLiveAdvertsViewModel
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.payment.model.PaymentProgress
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.adverts.BaseOnNeedsToLoadMoreListener
import kz.dalbebex.ui.adverts.EndlessScrollListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val TOP_POSITION = 0

class CabinetLiveAdvertsListFragment : BaseDalbebexFragment(),
    BaseOnNeedsToLoadMoreListener,
    BffActionPerformer,
    SameTabSelectionListener {

    private val cabinetAdvertsViewModel by viewModel<CabinetLiveAdvertsViewModel>()

    private val paymentServiceViewModel by viewModel<PaymentServiceViewModel>()

    private val componentRenderer: BffComponentRenderer by inject()

    private val bffActionRegistry: BffActionRegistry by inject()

    /**
     * The logger is built with the "advert-list" parameter and passed to the adapter as its image
     * load status listener.
     */
    private val imageLoadLogger: ImageLoadLogger by inject { parametersOf("advert-list") }

    /**
     * Every lateinit field is set in onViewCreated, so reading one before then throws.
     */
    private lateinit var adapter: CabinetAdvertsAdapter
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Stays null until setCabinetLiveAdvertsListener is called, and empty-list reports are dropped
     * until then.
     */
    private var cabinetLiveAdvertsListener: CabinetLiveAdvertsListener? = null

    private lateinit var topProgressBar: ProgressBar
    private lateinit var bottomProgressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return MyAdvertsAnalyticsScreen
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cabinet_live_adverts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupRecyclerView attaches the listener built by setupListeners, and the
        // observers call into the adapter that setupRecyclerView creates.
        bindViews(view)
        setupListeners()
        setupRecyclerView()
        observeViewModel()
    }
    override fun onResume() {
        super.onResume()
        // The view model is told about resume and pause after the fragment's own lifecycle calls
        // run.
        cabinetAdvertsViewModel.onResume()
    }
    override fun onPause() {
        super.onPause()
        cabinetAdvertsViewModel.onPause()
    }
    /**
     * Called by the EndlessScrollListener set up in setupListeners.
     */
    override fun onNeedsToLoadMore() {
        cabinetAdvertsViewModel.onLoadMore()
    }

    /**
     * Returns false, and does nothing, when the host activity is not an AppCompatActivity.
     * Otherwise it returns true, even when the registry gives no action for the identifier and
     * nothing runs.
     */
    override fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel?,
        customData: Map<String, Any>?,
        component: BffComponent?,
        actionListener: BffActionListener?
    ): Boolean {
        val activity = activity as? AppCompatActivity ?: return false

        val bffAction = bffActionRegistry.createCustomActionForIdentifier(identifier)

        val actionContext = DefaultBffActionContext(
            customData,
            componentModel,
            activity,
            component,
            null
        )

        // List actions get the adverts LiveData so they can change the shown list. The cast gives
        // null when that LiveData is not a MutableLiveData of result items.
        when (bffAction) {
            is BffListAction -> bffAction.performWithList(
                actionContext,
                cabinetAdvertsViewModel.myAdvertsLiveData as? MutableLiveData<List<BffResultsItem>>,
                actionListener
            )
            else -> bffAction?.performWithContext(actionContext, actionListener)
        }

        return true
    }

    override fun onSameTabSelection() {
        // Skips the scroll while the fragment is not attached, when recyclerView may not have been
        // set yet.
        if (!isAdded) {
            return
        }
        recyclerView.scrollToPosition(0)
    }

    fun setCabinetLiveAdvertsListener(listener: CabinetLiveAdvertsListener) {
        this.cabinetLiveAdvertsListener = listener
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and added again on the next onViewCreated. Restore-service and payment successes share one
     * snack bar handler. Payment progress and card errors use plain observe rather than
     * observeNonNull.
     */
    private fun observeViewModel() {
        cabinetAdvertsViewModel.advertsLoadingLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onAdvertsLoading
        )

        cabinetAdvertsViewModel.advertsEmptyListLiveData.observeNonNull(viewLifecycleOwner) {
            cabinetLiveAdvertsListener?.onAdvertsReceived(it)
        }

        cabinetAdvertsViewModel.myAdvertsLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onLoadFinished
        )

        cabinetAdvertsViewModel.advertUpdateProgressLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onUpdateProgress
        )

        cabinetAdvertsViewModel.advertsLoadingErrorLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onLoadingError
        )

        cabinetAdvertsViewModel.getRestoreServiceSuccessMessageIdLiveData().observeNonNull(
            viewLifecycleOwner,
            ::onSuccessPaymentMessage
        )

        paymentServiceViewModel.paymentInProgressLiveData.observe(
            viewLifecycleOwner,
            ::onPaymentProgress
        )

        paymentServiceViewModel.paymentSuccessMessageLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onSuccessPaymentMessage
        )

        paymentServiceViewModel.paymentErrorMessageLiveData.observeNonNull(
            viewLifecycleOwner,
            ::onErrorPaymentMessage
        )

        paymentServiceViewModel.paymentCardErrorMessageLiveData.observe(
            viewLifecycleOwner,
            EventObserver(::onErrorPaymentCardMessage)
        )
    }

    private fun bindViews(view: View) {
        topProgressBar = view.findViewById(R.id.fragment_cabinet_live_adverts_top_progress)
        bottomProgressBar = view.findViewById(R.id.fragment_cabinet_live_adverts_bottom_progress)
        recyclerView = view.findViewById(R.id.fragment_cabinet_live_adverts_recycler_view)
    }

    private fun setupListeners() {
        // Builds the listener with MY_ADVERT_LOAD_LIMIT; it reports back to onNeedsToLoadMore on
        // this fragment.
        scrollListener = EndlessScrollListener(MY_ADVERT_LOAD_LIMIT)
        scrollListener.setOnNeedsToLoadMoreListener(this)
    }

    private fun setupRecyclerView() {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The fragment itself is both the lifecycle owner and the action performer for rendered
        // components, and the view model provides the templates.
        adapter = CabinetAdvertsAdapter(
            componentRenderer,
            this,
            cabinetAdvertsViewModel,
            this,
            ImageLoadManager.with(this),
            imageLoadLogger
        )
        recyclerView.adapter = adapter
    }

    private fun onAdvertsLoading(isLoading: Boolean?) {
        bottomProgressBar.setViewVisibility(isLoading)
    }

    private fun onUpdateProgress(isInProgress: Boolean?) {
        topProgressBar.setViewVisibility(isInProgress)
    }

    private fun onLoadFinished(list: List<BffResultsItem>?) {
        // submitList works out the changes on a background thread, so the new rows may not be
        // shown yet when onDataUpdated runs.
        adapter.submitList(list)
        cabinetAdvertsViewModel.onDataUpdated()
    }

    private fun onLoadingError(error: Event<Throwable?>) {
        // When getContentIfNotHandled returns null, no error is handled.
        val throwable = error.getContentIfNotHandled() ?: return
        handleException(throwable)
    }

    private fun onPaymentProgress(paymentProgress: PaymentProgress) {
        // Shares the top bar with onUpdateProgress, so whichever update arrives last decides
        // whether it shows.
        topProgressBar.setViewVisibility(paymentProgress.isInProgress)
    }

    private fun onSuccessPaymentMessage(@StringRes messageResId: Int) {
        // getString throws if messageResId is not a string resource.
        val message = getString(messageResId)
        showSuccessSnackBar(message)
    }

    private fun onErrorPaymentMessage(@StringRes messageResId: Int) {
        val message = getString(messageResId)
        showErrorSnackBar(message)
    }

    private fun onErrorPaymentCardMessage(message: String) {
        showErrorSnackBar(message)
    }

    private fun showSuccessSnackBar(title: String) {
        // Needs an attached activity, because requireActivity throws otherwise.
        customSnackBar(
            requireActivity(),
            SnackBarDuration.Short,
            SnackBarColorTheme.White
        ) {
            title {
                text = title
            }
            icon {
                res = R.drawable.ic_check_24
            }
        }.show()
    }

    private fun showErrorSnackBar(title: String) {
        // Same as the success snack bar but uses the grey theme and the alert icon.
        customSnackBar(
            requireActivity(),
            SnackBarDuration.Short,
            SnackBarColorTheme.Grey
        ) {
            title {
                text = title
            }
            icon {
                res = R.drawable.ic_alert_circle_24
            }
        }.show()
    }

    /**
     * Null counts as false, and the view is set to gone rather than hidden, so it takes no space.
     */
    private fun View.setViewVisibility(isVisible: Boolean?) {
        if (isVisible == true) {
            setVisible()
        } else {
            setGone()
        }
    }

    companion object {
        private const val MY_ADVERT_LOAD_LIMIT = 5
    }
}

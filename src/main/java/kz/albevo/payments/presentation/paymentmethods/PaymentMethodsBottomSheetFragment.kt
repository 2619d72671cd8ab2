/*
 * Shows a bottom sheet of payment methods in one of two modes read from its arguments. Balance
 * fill uses its own BalanceFillMethodsViewModel, and service pay uses a ServicePayMethodsViewModel
 * shared with the activity. onCreate starts the view model for the mode, onViewCreated wires the
 * views and observes both view models, and onDestroyView removes those observers again. Row taps
 * go to the mode's view model, and the LiveData coming back drives the progress bar, list, error
 * toasts, payment screens, the store billing flow and dismissal.
 */
package kz.albevo.payments.presentation.paymentmethods

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.payments.R
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.paymentmethods.models.BalanceFillMethodData
import kz.albevo.payments.presentation.ErrorHandler
import kz.albevo.payments.presentation.ExpandedBottomSheetDialog
import kz.albevo.payments.presentation.billing.InAppBillingClient
import kz.albevo.payments.presentation.paymentmethods.models.InAppBuyEventData
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.payments.servicepay.presentation.ServicePayMethodsViewModel
import kz.albevo.payments.utils.Event
import kz.albevo.payments.utils.EventObserver
import kz.albevo.payments.utils.observeNonNull
import kz.albevo.payments.utils.setGone
import kz.albevo.payments.utils.setVisible
import kz.albevo.sdk.util.extension.view.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.scope.emptyState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Dimming behind the sheet, set on its window in onCreateView.
 */
private const val DIALOG_DIM_AMOUNT = 0.4f

const val HUAWEI_IN_PURCHASE_REQUEST_CODE = 1234
const val EMPTY_STRING = ""
const val EMPTY_PAYMENT_AMOUNT = 0L

class PaymentMethodsBottomSheetFragment : ExpandedBottomSheetDialog(),
    View.OnClickListener,
    PaymentMethodClickListener,
    DialogInterface.OnKeyListener {

    /**
     * Built through Koin as a state view model, with a BalanceFillMethodData made from this
     * fragment's arguments.
     */
    private val balanceFillMethodsViewModel: BalanceFillMethodsViewModel by stateViewModel(
        state = emptyState(),
        parameters = { getBalanceFillMethodsViewModelParameters() }
    )

    /**
     * Scoped to the activity, so the same instance serves every fragment of that activity.
     */
    private val servicePayMethodsViewModel: ServicePayMethodsViewModel by sharedViewModel(
        owner = { requireActivity() }
    )

    /**
     * Resolved on first use, in onInAppBuyEvent.
     */
    private val inAppBillingClient: InAppBillingClient by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private lateinit var paymentMethodsAdapter: PaymentMethodsAdapter
    private lateinit var paymentMethodsScreenTitle: TextView
    private lateinit var paymentMethodsLoadingProgressBar: ProgressBar
    private lateinit var emptyPaymentMethodsLayout: LinearLayout
    private lateinit var backButton: View
    private lateinit var paymentMethodsRecyclerView: RecyclerView

    /**
     * Read from the arguments in onCreate. It decides which view model gets taps and which type is
     * passed to payment screens.
     */
    private var paymentMethodType: String? = null
    private var paymentMethodsListType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing mode argument falls back to balance fill.
        paymentMethodType = arguments?.getString("payment_method_type")
            ?: "payment_method_type_balance_fill"

        paymentMethodsListType = arguments?.getString("payment_methods_list_type")
            ?: "primary-methods"

        // Only the view model for the current mode is started; an unknown mode starts neither.
        if (paymentMethodType == "payment_method_type_service_pay") {
            servicePayMethodsViewModel.onStart(null)
        } else if (paymentMethodType == "payment_method_type_balance_fill") {
            balanceFillMethodsViewModel.onStart()
        }

        // Created once per fragment instance, before any view exists, and reused if the view is
        // recreated.
        paymentMethodsAdapter = PaymentMethodsAdapter(paymentMethodClickListener = this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_payment_methods_bottom_sheet,
            container,
            false
        )

        dialog?.window?.setDimAmount(DIALOG_DIM_AMOUNT)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val closeButton = view.findViewById<ImageButton>(
            R.id.fragment_payment_methods_bottom_sheet_close_button
        )

        closeButton.setOnClickListener(this)

        paymentMethodsScreenTitle = view.findViewById(
            R.id.fragment_payment_methods_bottom_sheet_title
        )

        paymentMethodsLoadingProgressBar = view.findViewById(
            R.id.fragment_payment_methods_bottom_sheet_progress_bar
        )

        emptyPaymentMethodsLayout = view.findViewById(
            R.id.empty_payment_methods_layout
        )

        backButton = view.findViewById(
            R.id.fragment_payment_methods_bottom_sheet_back_button
        )

        backButton.setOnClickListener(this)

        paymentMethodsRecyclerView = view.findViewById(
            R.id.payment_methods_recycler_view
        )

        // Adds the dividers drawn between rows.
        paymentMethodsRecyclerView.addItemDecoration(
            PaymentMethodItemDecoration(requireContext())
        )

        paymentMethodsRecyclerView.layoutManager = LinearLayoutManager(
            paymentMethodsRecyclerView.context
        )

        paymentMethodsRecyclerView.adapter = paymentMethodsAdapter

        // A missing title, or the null the router can put, falls back to the default label.
        val paymentListTitle = arguments?.getString("payment_methods_list_title")
            ?: getString(R.string.payment_methods_label)

        paymentMethodsScreenTitle.text = paymentListTitle

        // Only additional and group lists get the back button; nothing here hides it for other
        // lists.
        if (isAdditionalMethodsType()) {
            backButton.show()
        }

        // Both view models are observed whatever the mode. The observers use the fragment as
        // owner, not its view, which is why onDestroyView removes them.
        observeBalanceFillMethodsViewModel()

        observeServicePayMethodsViewModel()
    }

    override fun onResume() {
        super.onResume()

        // The key listener is active only while resumed; onPause removes it.
        dialog?.setOnKeyListener(this)
    }

    override fun onPause() {
        super.onPause()

        dialog?.setOnKeyListener(null)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // A cancelled dialog also reports cancellation to the service pay view model.
        servicePayMethodsViewModel.onPaymentMethodsCanceled()
    }

    override fun onDestroyView() {
        // Before the view goes, shows again the dialog of the first other payment methods sheet in
        // the activity's manager.
        showPrimaryMethodsDialogIfNeeded()

        // The fragment owner outlives the view; without removal, a recreated view would add a
        // second set of observers.
        ignoreBalanceFillMethodsViewModel()

        ignoreServicePayMethodsViewModel()

        super.onDestroyView()
    }

    override fun onPaymentMethodClick(paymentMethod: PaymentMethodViewData) {
        if (paymentMethodType == "payment_method_type_balance_fill") {
            balanceFillMethodsViewModel.onPaymentMethodClicked(paymentMethod)
        } else if (paymentMethodType == "payment_method_type_service_pay") {
            servicePayMethodsViewModel.onPaymentMethodClicked(paymentMethod)
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id

        if (id == R.id.fragment_payment_methods_bottom_sheet_close_button ||
            id == R.id.fragment_payment_methods_bottom_sheet_back_button
        ) {
            // Both view models are told whatever the mode; onDialogClosed logs only for the
            // primary list.
            balanceFillMethodsViewModel.onDialogClosed()

            servicePayMethodsViewModel.onPaymentMethodsCanceled()

            // Closes by popping the parent manager's back stack rather than calling dismiss.
            parentFragmentManager.popBackStack()
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reacting only on key release counts one close per press. Returning false lets the
            // dialog still handle back.
            if (event?.action == KeyEvent.ACTION_UP) {
                balanceFillMethodsViewModel.onDialogClosed()
            }
        }

        return false
    }

    /**
     * shouldListenForUpdates is true when this sheet is the last fragment of the parent manager. If this
     * is absent, indexOf gives -1, which matches lastIndex only when the list is empty.
     */
    fun onBackStackChanged() {
        val fragments = parentFragmentManager.fragments

        val fragmentIndex = fragments.indexOf(this)

        balanceFillMethodsViewModel.onBackStackChanged(shouldListenForUpdates = fragments.lastIndex == fragmentIndex)
    }

    private fun observeBalanceFillMethodsViewModel() {
        balanceFillMethodsViewModel.progressStateLiveData.observeNonNull(
            owner = this,
            observer = this::onLoadingProgressBarState
        )

        balanceFillMethodsViewModel.apiResponseExceptionLiveData.observe(
            this,
            EventObserver(this::onApiResponseException)
        )

        balanceFillMethodsViewModel.paymentMethodsScreenLiveData.observe(
            this,
            EventObserver(this::onPaymentMethodsScreenShow)
        )

        balanceFillMethodsViewModel.inAppBuyEventLiveData.observe(
            this,
            EventObserver(this::onInAppBuyEvent)
        )

        balanceFillMethodsViewModel.paymentMethodsLiveData.observeNonNull(
            owner = this,
            observer = this::onPaymentMethodsListLoaded
        )

        balanceFillMethodsViewModel.paymentMethodsDialogCloseLiveData.observe(
            this,
            EventObserver(this::onPaymentMethodsDialogClose)
        )
    }

    private fun observeServicePayMethodsViewModel() {
        servicePayMethodsViewModel.paymentMethodsLiveData.observeNonNull(
            owner = this,
            observer = this::onPaymentMethodsListLoaded
        )

        servicePayMethodsViewModel.paymentScreenLiveData.observe(
            this,
            EventObserver(this::onPaymentMethodsScreenShow)
        )

        servicePayMethodsViewModel.paymentMethodsLoadErrorLiveData.observeNonNull(
            owner = this,
            observer = this::onPaymentMethodsLoadError
        )

        servicePayMethodsViewModel.paymentMethodsDialogCloseLiveData.observe(
            this,
            EventObserver(this::onPaymentMethodsDialogClose)
        )
    }

    private fun ignoreBalanceFillMethodsViewModel() {
        balanceFillMethodsViewModel.paymentMethodsLiveData.removeObservers(this)
        balanceFillMethodsViewModel.progressStateLiveData.removeObservers(this)
        balanceFillMethodsViewModel.apiResponseExceptionLiveData.removeObservers(this)
        balanceFillMethodsViewModel.paymentMethodsScreenLiveData.removeObservers(this)
        balanceFillMethodsViewModel.inAppBuyEventLiveData.removeObservers(this)

        balanceFillMethodsViewModel.paymentMethodsDialogCloseLiveData.removeObservers(this)
    }

    private fun ignoreServicePayMethodsViewModel() {
        servicePayMethodsViewModel.paymentMethodsLiveData.removeObservers(this)
        servicePayMethodsViewModel.paymentScreenLiveData.removeObservers(this)
        servicePayMethodsViewModel.paymentMethodsLoadErrorLiveData.removeObservers(this)
        servicePayMethodsViewModel.paymentMethodsDialogCloseLiveData.removeObservers(this)
    }

    /**
     * Starts the store billing flow with the SKU key and payment URL sent by onInAppOrderCreated.
     * requireActivity throws if the fragment is detached.
     */
    internal fun onInAppBuyEvent(inAppBuyEventData: InAppBuyEventData) {
        val activity = requireActivity()

        inAppBillingClient.launchBillingFlow(
            activity = activity,
            productId = inAppBuyEventData.skuProductKey,
            paymentUrl = inAppBuyEventData.paymentUrl
        )
    }

    internal fun onPaymentMethodsListLoaded(paymentMethodsList: List<PaymentMethodViewData>) {
        // Any non-null list, even an empty one, hides the progress bar and the empty layout and
        // shows the list.
        paymentMethodsAdapter.submitList(paymentMethodsList)

        setPaymentMethodsListStateReady()
    }

    private fun setPaymentMethodsListStateReady() {
        paymentMethodsLoadingProgressBar.setGone()

        emptyPaymentMethodsLayout.setGone()

        paymentMethodsRecyclerView.setVisible()
    }

    internal fun onLoadingProgressBarState(isProgressVisible: Boolean) {
        if (isProgressVisible) {
            paymentMethodsLoadingProgressBar.setVisible()
        } else {
            paymentMethodsLoadingProgressBar.setGone()
        }
    }

    internal fun onPaymentMethodsScreenShow(paymentMethodsScreenCoordinator: PaymentMethodsScreenCoordinator) {
        // Without a mode there is no payment type to pass, so no screen is shown.
        val paymentMethodType = paymentMethodType ?: return

        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { activity ->
            paymentMethodsScreenCoordinator.show(
                activity = activity,
                paymentType = paymentMethodType
            )
        }
    }

    internal fun onPaymentMethodsDialogClose(shouldCloseDialog: Boolean) {
        if (shouldCloseDialog) {
            dismiss()
        }
    }

    internal fun onApiResponseException(apiResponseException: Exception) {
        activity?.let { activity ->
            ErrorHandler.showToastResponseExceptionMessage(
                context = activity,
                error = apiResponseException
            )
        }
    }

    internal fun onPaymentMethodsLoadError(error: Event<out ResponseException>) {
        // Any load error closes the sheet; the error itself is not shown here.
        dismiss()
    }

    private fun getBalanceFillMethodsViewModelParameters(): ParametersHolder {
        val paymentMethodsListType = arguments?.getString(
            "payment_methods_list_type"
        ) ?: "primary-methods"

        // Missing arguments give amount 0 and advert id 0; the router always puts an advert id, -1
        // by default.
        val paymentAmount = arguments?.getLong("payment_amount", EMPTY_PAYMENT_AMOUNT) ?: EMPTY_PAYMENT_AMOUNT

        val advertId = arguments?.getLong("advert_id", 0L) ?: 0L

        val balanceFillMethodData = BalanceFillMethodData(
            paymentAmount = paymentAmount,
            advertId = advertId,
            paymentMethodsListType = paymentMethodsListType
        )

        // Becomes the view model's construction parameter.
        return parametersOf(balanceFillMethodData)
    }

    private fun isAdditionalMethodsType(): Boolean {
        val paymentMethodsListType = arguments?.getString(
            "payment_methods_list_type"
        )

        // Null arguments or any other list type give false.
        return paymentMethodsListType == "additional-methods"
                || paymentMethodsListType == "group"
    }

    private fun showPrimaryMethodsDialogIfNeeded() {
        val activity = activity ?: return

        val parentFragments = activity.supportFragmentManager.fragments

        // Takes the first payment methods sheet in the activity's manager other than this one, if
        // there is any.
        val fragment = parentFragments.find { it is PaymentMethodsBottomSheetFragment && it != this }
            ?: return

        (fragment as PaymentMethodsBottomSheetFragment).dialog?.show()
    }
}

/*
 * Shows a bottom-sheet dialog for ordering a call about a complex. Its content switches between a
 * phone-entry layout and a success layout, each drawn onto the same root view by a strategy
 * object. The fragment passes user actions from those strategies to a view model shared with the
 * host activity. It renders that view model's LiveData streams: navigation, which layout to show,
 * errors, progress and validation messages. The complex data arrives through the arguments bundle
 * that OrderCallRouter fills, and is read lazily.
 */
package kz.dalbebex.ordercall.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.domain.model.PhonePrefix
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextWatcher
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.ordercall.presentation.strategy.SendPhoneDialogStrategy
import kz.dalbebex.ordercall.presentation.strategy.SuccessDialogStrategy
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observeNonNull
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Given to the injected formatter as a custom phone prefix.
 */
private const val DEFAULT_PHONE_PREFIX = "+7 7"
private const val DIALOG_DIM_AMOUNT = 0.4f

class OrderCallBottomSheetFragment : ExpandedBottomSheetDialogFragment(),
    SendPhoneDialogStrategy.OrderCallDialogListener,
    SuccessDialogStrategy.SuccessDialogListener {

    /**
     * Shared with the host activity through Koin, so its state and LiveData outlive a recreation
     * of this fragment.
     */
    private val orderCallViewModel by sharedViewModel<OrderCallViewModel>()

    private val phoneNumberFormatter: PhoneNumberFormatter by inject { parametersOf(PhonePrefix.Custom(DEFAULT_PHONE_PREFIX)) }
    /**
     * Lazy so that onResume and onPause add and remove the same watcher instance; a new instance
     * could not be removed.
     */
    private val phoneNumberValidator by lazy { PhoneNumberTextWatcher(phoneNumberFormatter) }

    /**
     * The key must match ORDER_CALL_COMPLEX_KEY in OrderCallRouter; requireArguments throws when
     * the fragment was created without a bundle.
     */
    private val orderCallComplexViewData by lazy {
        requireArguments().getParcelableNotNull<OrderCallComplexViewData>("order_call_complex")
    }

    /**
     * Assigned in onCreate, before any view exists, so the send-phone strategy can receive it
     * later.
     */
    private lateinit var imageLoadManager: ImageLoaderRequestFactory

    /**
     * Both views are bound in initViews from onViewCreated, which runs before onResume and onPause
     * touch phoneEditText.
     */
    private lateinit var phoneEditText: OutlinedEditTextLayout
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.OrderCallDialogTheme
        )
        imageLoadManager = ImageLoadManager.with(this)

        // Runs only on first creation; after recreation the shared view model keeps its state, and
        // LiveData replays the latest values to the new observers.
        if (savedInstanceState == null) {
            orderCallViewModel.onStarted()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_order_call_bottom_sheet, container, false).apply {
            // The safe calls skip window setup when there is no dialog or window; adjust-resize
            // keeps the input above the soft keyboard.
            dialog?.window?.apply {
                setDimAmount(DIALOG_DIM_AMOUNT)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // The watcher is attached only while the fragment is resumed and removed in onPause, so
        // repeated resumes never stack duplicate watchers.
        phoneEditText.editText?.addTextChangedListener(phoneNumberValidator)
    }

    override fun onPause() {
        super.onPause()
        phoneEditText.editText?.removeTextChangedListener(phoneNumberValidator)
    }

    /**
     * The strategy supplies everything except isFree, which comes from the arguments and is
     * appended here.
     */
    override fun onSendButtonClicked(userId: String, complexId: String, phone: String, eventScreen: String, isLayout: String) {
        orderCallViewModel.onPhoneSendClicked(
            userId,
            complexId,
            phone,
            eventScreen,
            isLayout,
            orderCallComplexViewData.isFree
        )
    }

    override fun onCancelButtonClicked() {
        orderCallViewModel.onCancelButtonClicked()
    }

    override fun makeCall(phone: String) {
        // Without telephony, a long toast is shown and the call is skipped.
        if (!Util.isTelephonyEnabled(context)) {
            Toast.makeText(context, 2131887102, Toast.LENGTH_LONG).show()
            return
        }
        Util.callPhoneAndTrack(activity, phone)
    }

    /**
     * All five observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
     * and are registered again with the next view.
     */
    private fun observeViewModel() {
        orderCallViewModel.navigationLiveData
            .observeNonNull(viewLifecycleOwner, ::navigateTo)
        orderCallViewModel.dialogStrategyLiveData
            .observeNonNull(viewLifecycleOwner, ::decorateDialog)
        orderCallViewModel.errorLiveData
            .observeNonNull(viewLifecycleOwner, ::handleException)
        orderCallViewModel.progressLiveData
            .observeNonNull(viewLifecycleOwner, ::handleProgress)
        orderCallViewModel.messageLiveData
            .observeNonNull(viewLifecycleOwner, ::handleMessage)
    }

    private fun initViews(view: View) {
        phoneEditText = view.findViewById(R.id.fragment_order_call_bottom_sheet_phone_edit_text_container)
        progressBar = view.findViewById(R.id.fragment_order_call_bottom_sheet_progress_bar)
    }

    @VisibleForTesting
    internal fun navigateTo(orderCallNavigation: OrderCallNavigation) {
        // CloseDialog dismisses the whole dialog; CloseKeyboard hides the keyboard for the current
        // view, which may be null.
        when (orderCallNavigation) {
            is OrderCallNavigation.CloseDialog -> dismiss()
            is OrderCallNavigation.CloseKeyboard -> Util.hideKeyboard(view)
        }
    }

    @VisibleForTesting
    internal fun decorateDialog(orderCallState: OrderCallState) {
        // Each state builds a fresh strategy that redraws the existing root view instead of
        // inflating a new layout.
        when (orderCallState) {
            OrderCallState.ShowSendPhoneDialog -> decorateSendPhoneDialogStrategy()
            OrderCallState.ShowSuccessDialog -> decorateSuccessDialogStrategy()
        }
    }

    @VisibleForTesting
    internal fun handleException(throwable: Exception) {
        // The toast needs a context, so the error is dropped once the fragment is detached.
        if (context == null) return

        Toast.makeText(context, throwable.localizedMessage, Toast.LENGTH_LONG).show()
    }

    @VisibleForTesting
    internal fun handleProgress(isInProgress: Boolean) {
        if (isInProgress)
            progressBar.visible()
        else
            progressBar.gone()
    }

    @VisibleForTesting
    internal fun handleMessage(message: String) {
        // When the fragment is not added, the message is ignored rather than shown on a stale
        // field.
        if (!isAdded) return

        phoneEditText.showError(message)
    }

    private fun decorateSendPhoneDialogStrategy() {
        // Without a view there is nothing to decorate, so the state is skipped; LiveData delivers
        // it again to the next view's observer.
        view?.let {
            SendPhoneDialogStrategy(it, orderCallComplexViewData, imageLoadManager, this).decorate()
        }
    }

    private fun decorateSuccessDialogStrategy() {
        view?.let {
            // When the arguments carry no success description, a string resource is used as the
            // fallback text.
            SuccessDialogStrategy(
                it,
                this,
                orderCallComplexViewData.successDialogDescription
                    ?: requireContext().getString(R.string.new_buildings_order_call_success_dialog_title)
            ).decorate()
        }
    }
}

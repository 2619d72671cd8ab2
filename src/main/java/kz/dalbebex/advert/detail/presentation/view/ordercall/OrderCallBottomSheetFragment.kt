/*
 * Hosts a call-request bottom sheet that switches its content between a phone-entry form and a
 * success view, driven by a view model shared with the host activity. On first creation it tells
 * the view model to start. Once the view exists it subscribes to navigation, state, error,
 * progress and message streams, and each state update builds a new strategy object over the root
 * view. Button callbacks from the strategies go straight back to the view model, and the phone
 * text watcher is attached only between onResume and onPause.
 */
package kz.dalbebex.advert.detail.presentation.view.ordercall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.presentation.phonenumberwatcher.PhoneNumberTextWatcher
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.R
import kz.dalbebex.advert.detail.presentation.model.OrderCallComplex
import kz.dalbebex.advert.detail.presentation.model.OrderCallNavigation
import kz.dalbebex.advert.detail.presentation.model.OrderCallState
import kz.dalbebex.advert.detail.presentation.view.ordercall.strategy.SendPhoneDialogStrategy
import kz.dalbebex.advert.detail.presentation.view.ordercall.strategy.SuccessDialogStrategy
import kz.dalbebex.advert.detail.presentation.viewmodel.OrderCallViewModel
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Passed to setDimAmount, which takes values from 0 (no dimming) to 1 (fully dark) for the content
 * behind the sheet.
 */
private const val DIALOG_DIM_AMOUNT = 0.4f

/**
 * Bottom sheet for ordering a call. It shows one of two views, each with its own
 * strategy: the phone form and the success view.
 *
 * @see [SendPhoneDialogStrategy]
 * @see [SuccessDialogStrategy]
 */
class OrderCallBottomSheetFragment : ExpandedBottomSheetDialogFragment(),
    SendPhoneDialogStrategy.OrderCallDialogListener,
    SuccessDialogStrategy.SuccessDialogListener {

    /**
     * Assigned in onCreate and read when the phone form strategy is built, so it must not be used
     * before onCreate runs.
     */
    private lateinit var imageLoadManager: ImageLoaderRequestFactory

    /**
     * Obtained through Koin's sharedViewModel, which scopes it to the host activity, so its state
     * survives recreation of this fragment.
     */
    private val orderCallViewModel: OrderCallViewModel by sharedViewModel()

    private val phoneNumberFormatter: PhoneNumberFormatter by inject()

    /**
     * A single instance is kept so that onPause removes exactly the watcher that onResume added.
     */
    private val phoneNumberValidator: PhoneNumberTextWatcher by lazy {
        PhoneNumberTextWatcher(phoneNumberFormatter)
    }
    /**
     * The view!! lookup throws if this is first read while the fragment has no view.
     */
    private val phoneEditText: EditText by lazy {
        view!!.findViewById<AppCompatEditText>(R.id.fragment_order_call_bottom_sheet_phone_edit_text)
    }
    private val progressBar: ProgressBar by lazy {
        view!!.findViewById<ProgressBar>(R.id.fragment_order_call_bottom_sheet_progress_bar)
    }

    /**
     * Reads the parcelable under the key "order_call_complex" on first access, which is when a
     * strategy is built. Missing arguments or a missing key raise IllegalArgumentException there.
     */
    private val orderCallComplex: OrderCallComplex by lazy {
        arguments?.getParcelable<OrderCallComplex>("order_call_complex")
                ?: throw IllegalArgumentException("New building cannot be null")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.OrderCallDialogTheme)
        imageLoadManager = ImageLoadManager.with(this)
        // The saved state is null only on a first creation, so onStarted is not called again after
        // recreation. The LiveData streams then deliver their last values to the new observers.
        if (savedInstanceState == null) {
            orderCallViewModel.onStarted()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_call_bottom_sheet,
                container,
                false)
        // The window is changed only when a dialog with a window exists. SOFT_INPUT_ADJUST_RESIZE
        // makes the sheet resize so the phone field stays above the keyboard.
        dialog?.let {
            it.window?.let { window ->
                window.setDimAmount(DIALOG_DIM_AMOUNT)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here ensures the view exists before any callback decorates it or looks up
        // the progress bar.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        phoneEditText.addTextChangedListener(phoneNumberValidator)
    }

    override fun onPause() {
        super.onPause()
        phoneEditText.removeTextChangedListener(phoneNumberValidator)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observers registered in observeViewModel, so a later onViewCreated does not
        // add a second observer to a stream that already has one.
        ignoreViewModel()
    }

    override fun onSendButtonClicked(
            newBuildingId: String,
            phone: String,
            eventScreen: String,
            newBuildingName: String,
            isLayout: String
    ) {
        // Forwards the form values unchanged. Progress, errors and the next state come back
        // through the observed streams.
        orderCallViewModel.onPhoneSendClicked(newBuildingId, phone, eventScreen, newBuildingName, isLayout)
    }

    override fun onCancelButtonClicked() {
        orderCallViewModel.onCancelButtonClicked()
    }

    private fun observeViewModel() {
        orderCallViewModel.run {
            navigationLiveData.observe(this@OrderCallBottomSheetFragment) { navigation ->
                this@OrderCallBottomSheetFragment.navigateTo(navigation)
            }
            // Every state emission rebuilds the visible step. After recreation, the replayed last
            // state restores the same step.
            dialogStrategyLiveData.observe(this@OrderCallBottomSheetFragment) { navigation ->
                this@OrderCallBottomSheetFragment.decorateDialog(navigation)
            }
            errorLiveData.observe(this@OrderCallBottomSheetFragment) { exception ->
                this@OrderCallBottomSheetFragment.handleException(exception)
            }
            progressLiveData.observe(this@OrderCallBottomSheetFragment) { isProgress ->
                this@OrderCallBottomSheetFragment.handleProgress(isProgress)
            }
            messageLiveData.observe(this@OrderCallBottomSheetFragment) { message ->
                this@OrderCallBottomSheetFragment.handleMessage(message)
            }
        }
    }

    private fun ignoreViewModel() {
        orderCallViewModel.run {
            navigationLiveData.removeObservers(this@OrderCallBottomSheetFragment)
            dialogStrategyLiveData.removeObservers(this@OrderCallBottomSheetFragment)
            errorLiveData.removeObservers(this@OrderCallBottomSheetFragment)
            progressLiveData.removeObservers(this@OrderCallBottomSheetFragment)
        }
    }

    private fun navigateTo(navigation: OrderCallNavigation) {
        when (navigation) {
            is OrderCallNavigation.CloseDialog -> {
                dismiss()
            }
            is OrderCallNavigation.CloseKeyboard -> {
                // Uses the current view, which is null if the view has already been destroyed.
                Util.hideKeyboard(view)
            }
        }
    }

    private fun decorateDialog(navigation: OrderCallState) {
        // Only two states are handled, one strategy for each.
        when (navigation) {
            OrderCallState.ShowSendPhoneDialog -> {
                decorateSendPhoneDialogStrategy()
            }
            OrderCallState.ShowSuccessDialog -> {
                decorateSuccessDialogStrategy()
            }
        }
    }

    private fun handleException(exception: Exception) {
        context?.let {
            // Shows the exception's localized text for a long duration, only while the fragment
            // has a context.
            Toast.makeText(it, exception.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }

    private fun handleProgress(isShow: Boolean) {
        if (isShow) {
            progressBar.visible()
        } else {
            progressBar.gone()
        }
    }

    private fun handleMessage(message: String) {
        // Both checks must pass, so messages that arrive while the fragment is detached are
        // dropped.
        if (isAdded) {
            context?.let {
                Toast.makeText(it, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun decorateSendPhoneDialogStrategy() {
        // Builds a new strategy on each call and keeps no reference to it. If no view exists,
        // nothing is drawn.
        view?.let {
            SendPhoneDialogStrategy(
                    parentView = it,
                    orderCallComplex = orderCallComplex,
                    imageLoadManager = imageLoadManager,
                    listener = this
            ).decorate()
        }
    }

    private fun decorateSuccessDialogStrategy() {
        view?.let {
            SuccessDialogStrategy(
                    rootView = it,
                    orderCallComplex = orderCallComplex,
                    listener = this
            ).decorate()
        }
    }

}

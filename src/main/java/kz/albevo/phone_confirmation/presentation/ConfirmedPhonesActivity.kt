/*
 * Shows a list of confirmed phone numbers and handles removing a number and opening phone input,
 * all driven by one view model that acts as both the LiveData source and the controller. onCreate
 * builds the toolbar and list, subscribes to the view model's streams and then calls
 * controller.onStart, so the observers exist before any loading is requested. Emitted values
 * become list updates, progress visibility, toasts, a removal confirmation dialog or the phone
 * input bottom sheet. Dialog button clicks and phone confirmation results come back through the
 * implemented listener interfaces and are forwarded to the controller.
 */
package kz.albevo.phone_confirmation.presentation

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderDialog
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderListener
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderRouter
import kz.albevo.kolesadesign.dialog.confirm.model.ConfirmDialogButton
import kz.albevo.kolesadesign.dialog.confirm.model.ConfirmDialogData
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.adapter.ConfirmedPhonesAdapter
import kz.albevo.phone_confirmation.presentation.adapter.ConfirmedPhonesAdapterCallback
import kz.albevo.phone_confirmation.presentation.adapter.ConfirmedPhonesItemDecoration
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.phone_confirmation.presentation.model.RemoveNumberConfirmationState
import kz.albevo.sdk.util.domain.model.Padding
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel

internal class ConfirmedPhonesActivity :
    LocalizedActivity(),
    ConfirmWithLoaderListener,
    PhoneConfirmationCallback {

    /**
     * Koin supplies the view model with saved state support; the two lazy properties below expose
     * the same instance through narrower contract interfaces.
     */
    private val viewModel: ConfirmedPhonesViewModel by stateViewModel()

    private val liveDataProvider: ConfirmedPhonesContract.LiveDataProvider by lazy {
        viewModel
    }

    private val controller: ConfirmedPhonesContract.Controller by lazy {
        viewModel
    }

    private val confirmedPhonesAdapter by lazy {
        // The cast requires the view model to also implement ConfirmedPhonesAdapterCallback; if it
        // did not, the first access in initViews would throw ClassCastException.
        ConfirmedPhonesAdapter(controller as ConfirmedPhonesAdapterCallback)
    }

    private lateinit var progressBar: ProgressBar

    private val confirmNumberRemovalRouter: ConfirmWithLoaderRouter by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    private val inputPhoneBottomSheetRouter: InputPhoneBottomSheetRouter by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    /**
     * Points at the removal dialog shown or restored by this activity; it is null until one
     * exists, and every state handler uses safe calls so states arriving without a dialog are
     * ignored.
     */
    private var confirmNumberRemovalDialog: ConfirmWithLoaderDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmed_phones)
        initToolbar()
        initViews()
        observeViewModel()

        controller.onStart()

        // After recreation the fragment manager restores the dialog under its tag, so it is looked
        // up again to let later Loading, Error and Dismiss states reach the visible instance; the
        // safe cast yields null when none is found.
        confirmNumberRemovalDialog =
            supportFragmentManager.findFragmentByTag(CONFIRM_NUMBER_REMOVAL_FRAGMENT_TAG) as? ConfirmWithLoaderDialog
    }

    override fun onPositiveClick() {
        controller.onRemovePhoneNumberConfirmed()
    }

    override fun onNegativeClick() {
        controller.onRemovePhoneNumberDenied()
    }

    override fun onPhoneConfirmationAborted() {
        super.onPhoneConfirmationAborted()
    }

    /**
     * Only the event is forwarded; the confirmed number itself is not passed to the controller.
     */
    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        controller.onPhoneConfirmedSuccessfully()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.activity_confirmed_phones_toolbar)
        setSupportActionBar(toolbar)

        // The navigation icon finishes the activity directly instead of going through the
        // controller.
        toolbar.setNavigationOnClickListener { finish() }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initViews() {
        progressBar = findViewById(R.id.activity_confirmed_phones_progress)
        val recyclerView = findViewById<RecyclerView>(R.id.activity_confirmed_phones_recycler_view)
        recyclerView.adapter = confirmedPhonesAdapter
        recyclerView.addItemDecoration(ConfirmedPhonesItemDecoration(recyclerView.context))
    }

    private fun observeViewModel() {
        liveDataProvider.confirmedPhonesLiveData.observe(this) { confirmedPhones ->
            confirmedPhonesAdapter.submitList(confirmedPhones)
        }

        liveDataProvider.progressVisibilityLiveData.observe(this) { isProgressBarVisible ->
            progressBar.setVisible(isProgressBarVisible)
        }

        // Toast, removal state and input dialog streams are subscribed through observeOnce, while
        // the list and progress streams above use plain observe.
        liveDataProvider.toastMessageLiveData.observeOnce(this, ::showToast)

        liveDataProvider.confirmRemoveNumberLiveData.observeOnce(
            this,
            ::handleRemoveNumberConfirmationState
        )

        liveDataProvider.openInputPhoneDialogLiveData.observeOnce(this, ::showInputPhoneDialog)
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Error stops the progress but leaves the dialog open with the message shown as a toast,
     * whereas Success and Dismiss both close it; ShowDialog always creates a new dialog.
     */
    private fun handleRemoveNumberConfirmationState(state: RemoveNumberConfirmationState) {
        when (state) {
            is RemoveNumberConfirmationState.ShowDialog -> {
                showRemoveNumberConfirmationDialog(state.title)
            }
            is RemoveNumberConfirmationState.Dismiss -> {
                confirmNumberRemovalDialog?.dismiss()
            }
            is RemoveNumberConfirmationState.Loading -> {
                confirmNumberRemovalDialog?.startProgress()
            }
            is RemoveNumberConfirmationState.Error -> {
                confirmNumberRemovalDialog?.stopProgress()
                showToast(state.error)
            }
            is RemoveNumberConfirmationState.Success -> {
                confirmNumberRemovalDialog?.dismiss()
                showToast(getString(R.string.activity_confirmed_phones_phone_deleted))
            }
        }
    }

    private fun showRemoveNumberConfirmationDialog(dialogTitle: String) {
        // The dialog has an empty body text, a blue confirm button, the shared cancel label and
        // extra top padding from padding_8x.
        val confirmRemoveNumberDialog = confirmNumberRemovalRouter
            .createConfirmWithLoaderDialog(
                ConfirmDialogData(
                    title = dialogTitle,
                    text = "",
                    positiveButton = ConfirmDialogButton(
                        text = getString(R.string.activity_confirmed_phones_remove_number_dialog_ok_button_title),
                        colorResId = kz.albevo.kolesadesign.R.color.blue_primary
                    ),
                    negativeButton = ConfirmDialogButton(
                        text = getString(kz.albevo.kolesadesign.R.string.cancel),
                        colorResId = kz.albevo.kolesadesign.R.color.text_primary
                    ),
                    paddingData = Padding(
                        top = resources.getDimensionPixelOffset(kz.albevo.kolesadesign.R.dimen.padding_8x)
                    )
                )
            )

        // Shown under the same tag that onCreate searches for, which is what lets the reference be
        // recovered later.
        confirmRemoveNumberDialog.show(
            supportFragmentManager,
            CONFIRM_NUMBER_REMOVAL_FRAGMENT_TAG
        )

        // Kept so the following removal states act on this instance.
        confirmNumberRemovalDialog = confirmRemoveNumberDialog
    }

    private fun showInputPhoneDialog(phoneConfirmationType: PhoneConfirmationType) {
        inputPhoneBottomSheetRouter.createInputPhoneDialogFragment(phoneConfirmationType)
            .show(supportFragmentManager)
    }

    companion object {
        /**
         * Shared by show and findFragmentByTag; changing only one would break the lookup after the
         * activity is recreated.
         */
        private const val CONFIRM_NUMBER_REMOVAL_FRAGMENT_TAG =
            "confirm_number_removal_fragment_tag"
    }
}

/*
 * Shows the user's linked phone numbers and turns screen events into calls on one view model,
 * which it reaches through several contract interfaces. The view model pushes four streams:
 * navigation, list state, remove-number confirmation state and plain messages. Each stream has a
 * handler that switches views, opens dialogs or starts other screens. Screens started for a result
 * report back through onActivityResult and are passed on to the controller. The
 * remove-confirmation dialog is kept in a field so that later confirmation states can drive the
 * same dialog instance.
 */
package kz.albevo.authentication.settings.phonelist.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.authentication.presentation.BaseAuthActivity
import kz.albevo.authentication.settings.phonelist.inputphone.presentation.InputPhoneRouter
import kz.albevo.authentication.settings.phonelist.presentation.adapter.PhoneListAdapter
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListNavigation
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListState
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.authentication.settings.phonelist.presentation.model.RemoveNumberConfirmationState
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.authentication.sms.model.LinkToProfile
import kz.albevo.base.R as BaseR
import kz.albevo.kolesadesign.R as DesignR
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuDialogRouter
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuListener
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderDialog
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderListener
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderRouter
import kz.albevo.kolesadesign.dialog.confirm.model.ConfirmDialogButton
import kz.albevo.kolesadesign.dialog.confirm.model.ConfirmDialogData
import kz.albevo.kolesadesign.emptyview.EmptyViewWithAction
import kz.albevo.kolesadesign.success.TextSuccessView
import kz.albevo.kolesadesign.success.showAndHideDelayed
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setBackground
import kz.albevo.sdk.util.extension.view.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ConfirmWithLoaderListener so the remove-number dialog's buttons come back here and
 * are forwarded to the controller.
 */
class PhoneListActivity : BaseAuthActivity(R.layout.activity_phone_list), ConfirmWithLoaderListener {

    /**
     * Koin's viewModel delegate scopes this instance to the activity, so it is kept across
     * configuration changes while the routers below are plain injected dependencies.
     */
    private val phoneListViewModel: PhoneListViewModel by viewModel()
    private val bottomMenuDialogRouter: BottomMenuDialogRouter by inject()
    private val inputPhoneRouter: InputPhoneRouter by inject()
    private val confirmWithLoaderRouter: ConfirmWithLoaderRouter by inject()
    private val smsConfirmationRouter: SmsConfirmationRouter by inject()
    private val authRouter: AuthRouter by inject()

    /**
     * Both fields point to the same view model, seen through two contract interfaces; being lazy,
     * neither resolves the view model before its first use in onCreate.
     */
    private val liveDataProvider by lazy<PhoneListContract.LiveDataProvider> { phoneListViewModel }
    private val controller by lazy<PhoneListContract.Controller> { phoneListViewModel }

    private lateinit var container: NestedScrollView
    private lateinit var errorView: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: EmptyViewWithAction
    private lateinit var errorLogo: ImageView
    private lateinit var errorText: TextView
    private lateinit var errorDescription: TextView
    private lateinit var errorButton: TextView
    private lateinit var progressView: ProgressBar
    private lateinit var successView: TextSuccessView

    private lateinit var adapter: PhoneListAdapter
    /**
     * Stays null until the first ShowDialog state, so Dismiss, Loading, Error and Success arriving
     * earlier do nothing because of the safe calls.
     */
    private var confirmDialog: ConfirmWithLoaderDialog? = null

    /**
     * Order matters: the handlers write to the lateinit views, so the views must be bound before
     * observation starts, and onStart comes last so the first state it produces already has
     * observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        observeViewModel()
        controller.onStart()
    }

    /**
     * The up arrow does not finish directly; the controller decides, for example by emitting
     * PhoneListNavigation.Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                controller.onHomeClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Coming back from sign-in with RESULT_OK reloads through the retry path; any other
            // result, such as the user backing out, closes this screen.
            SIGN_IN_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    controller.onRetryClick()
                } else {
                    finish()
                }
            }
            CONFIRM_PHONE_NUMBER_REQUEST_CODE -> {
                // A cancelled or failed SMS confirmation is dropped without telling the
                // controller.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // Reached only on RESULT_OK, hence the hard-coded true, followed by the
                // add-success banner.
                controller.onSmsConfirmed(isResultSuccess = true)

                showAddNumberSuccess()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPositiveClick() {
        controller.onRemovePhoneNumberConfirmed()
    }

    override fun onNegativeClick() {
        controller.onRemovePhoneNumberDenied()
    }

    /**
     * Unlike the add flow, a failed result is still forwarded to the controller; only a successful
     * one shows the change-number banner.
     */
    fun onSmsConfirmed(isResultSuccess: Boolean) {
        controller.onSmsConfirmed(isResultSuccess)

        if (isResultSuccess) {
            showChangeNumberSuccess()
        }
    }

    private fun initViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        container = findViewById(R.id.activity_phone_list_container)
        errorView = findViewById(R.id.activity_phone_list_error)
        recyclerView = findViewById(R.id.activity_phone_list_items)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter =
            PhoneListAdapter(
                controller as
                    PhoneListContract.AdapterClickListener
            )
        recyclerView.adapter = adapter
        emptyView = findViewById(R.id.activity_phone_list_empty)
        // The empty view's action button calls the view model directly instead of going through
        // the controller interface.
        emptyView.setOnEmptyButtonClickListener {
            phoneListViewModel.onPhoneAddClicked()
        }
        errorLogo = findViewById(R.id.activity_error_logo)
        errorText = findViewById(R.id.activity_error_text)
        errorDescription = findViewById(R.id.activity_error_description)
        errorButton = findViewById(R.id.activity_error_button)
        errorButton.setBackground(R.drawable.ic_phone_list_error_button)
        errorButton.setTextColor(resources.getColor(R.color.phone_list_error_button_color))
        errorButton.setOnClickListener {
            // The button's action is chosen by its current label: the 404 and 403 screens set the
            // go-to-cabinet label, so a tap there finishes; the no-connection and 500 screens set
            // the try-again label, so a tap retries.
            if (errorButton.text == getString(BaseR.string.error_go_to_cabinet)) {
                finish()
            } else {
                controller.onRetryClick()
            }
        }
        progressView = findViewById(R.id.activity_phone_list_progress)
        // The spinner is visible until the first list state arrives, and handlePhoneListState
        // hides it.
        progressView.show()
        successView = findViewById(R.id.activity_phone_list_success)
    }

    private fun observeViewModel() {
        // The list state uses a plain observe, while navigation, confirmation and message events
        // go through observeOnce from the project's own extension.
        liveDataProvider.navigationLiveData.observeOnce(this, ::handleNavigation)
        liveDataProvider.phoneListLiveData.observe(this, ::handlePhoneListState)
        liveDataProvider.confirmRemoveNumberLiveData.observeOnce(this, ::handleConfirmRemoveNumber)
        liveDataProvider.messageLiveData.observeOnce(this, ::handleMessage)
    }

    @VisibleForTesting
    fun handleNavigation(navigation: PhoneListNavigation) {
        when (navigation) {
            is PhoneListNavigation.Back -> finish()
            is PhoneListNavigation.MainPhoneDialog ->
                showMainPhoneDialog(
                    navigation.viewData)
            is PhoneListNavigation.InputPhoneDialog ->
                showInputPhoneDialog(
                    navigation.oldPhoneNumber)
            is PhoneListNavigation.PhoneAddView ->
                openPhoneAdd(
                    navigation.linkPhoneType)
            is PhoneListNavigation.SignIn -> {
                // The outcome comes back to onActivityResult under SIGN_IN_REQUEST_CODE.
                val intent = authRouter.createIntent(this, navigation.authSource)
                startActivityForResult(intent, SIGN_IN_REQUEST_CODE)
            }
        }
    }

    @VisibleForTesting
    fun handlePhoneListState(phoneListState: PhoneListState) {
        // Every state reveals the container and hides the spinner; the error branch then hides the
        // container again and shows errorView instead.
        container.show()
        progressView.hide()

        when (phoneListState) {
            is PhoneListState.PhoneList -> showPhoneList(phoneListState)
            is PhoneListState.Error -> handleError(phoneListState.exception)
            is PhoneListState.Empty -> showEmptyView(phoneListState.allowAddPhone)
        }
    }

    @VisibleForTesting
    fun handleConfirmRemoveNumber(removeNumberConfirmation: RemoveNumberConfirmationState) {
        when (removeNumberConfirmation) {
            is RemoveNumberConfirmationState.ShowDialog ->
                showConfirmRemoveNumberDialog(
                    removeNumberConfirmation)
            is RemoveNumberConfirmationState.Dismiss -> confirmDialog?.dismiss()
            is RemoveNumberConfirmationState.Loading -> confirmDialog?.startProgress()
            is RemoveNumberConfirmationState.Error -> {
                confirmDialog?.stopProgress()
                // The dialog stays open with its progress stopped, so the user can confirm again
                // or cancel.
                Toast.makeText(this, removeNumberConfirmation.error, Toast.LENGTH_LONG).show()
            }
            is RemoveNumberConfirmationState.Success -> {
                // On success the dialog is dismissed before the banner shows, but the
                // confirmDialog reference is kept.
                confirmDialog?.dismiss()
                showRemoveNumberSuccess()
            }
        }
    }

    private fun showPhoneList(phoneListState: PhoneListState.PhoneList) {
        recyclerView.show()
        errorView.gone()

        // Even with numbers listed, the empty view is shown when adding is allowed, so its button
        // also serves as the add entry point beside the list.
        if (phoneListState.allowAddPhone) {
            emptyView.show()
        } else {
            emptyView.gone()
        }

        adapter.submitList(phoneListState.phoneList)
    }

    private fun handleError(exception: Exception) {
        // A NoConnectionException maps to the offline screen, NotFoundException to 404 and
        // AuthenticationException to 403; every other exception falls back to the 500 screen.
        when (exception) {
            is NoConnectionException -> showNoConnectionError()
            is NotFoundException -> showNotFoundException()
            is AuthenticationException -> showAccessDeniedException()
            else -> showInternalError()
        }
        // Swapped only after the texts are set, so the error screen never appears with the
        // previous error's content.
        container.gone()
        errorView.show()
    }

    private fun showNoConnectionError() {
        errorLogo.setImageResource(R.drawable.ic_no_connection)
        errorText.text = getString(BaseR.string.error_text_no_connection)
        errorDescription.text = getString(BaseR.string.error_description_no_connection)
        errorButton.text = getString(BaseR.string.error_try_connect_again)
    }

    private fun showInternalError() {
        errorLogo.setImageResource(R.drawable.ic_error_500)
        errorText.text = getString(BaseR.string.error_text_something_went_wrong)
        errorDescription.text = getString(BaseR.string.error_description_something_went_wrong)
        errorButton.text = getString(BaseR.string.error_try_connect_again)
    }

    private fun showNotFoundException() {
        errorLogo.setImageResource(R.drawable.ic_error_404)
        errorText.text = getString(BaseR.string.error_text_nothing_found)
        errorDescription.text = getString(BaseR.string.error_description_nothing_found)
        errorButton.text = getString(BaseR.string.error_go_to_cabinet)
    }

    private fun showAccessDeniedException() {
        errorLogo.setImageResource(R.drawable.ic_error_403)
        errorText.text = getString(BaseR.string.error_text_access_problem)
        errorDescription.text = getString(BaseR.string.error_description_access_problem)
        errorButton.text = getString(BaseR.string.error_go_to_cabinet)
    }

    private fun showEmptyView(allowAddPhone: Boolean) {
        recyclerView.gone()
        errorView.gone()

        // allowAddPhone false leaves the screen with no list, no error and no empty view, only the
        // container.
        if (allowAddPhone) {
            emptyView.show()
        } else {
            emptyView.gone()
        }
    }

    private fun showMainPhoneDialog(viewData: BottomMenuViewData) {
        bottomMenuDialogRouter.createDialogFragment(viewData).apply {
            // The view model must also implement BottomMenuListener, or this cast throws
            // ClassCastException.
            setOnItemClickListener(controller as BottomMenuListener)
            show(supportFragmentManager)
        }
    }

    /**
     * Only the dialog is shown here; no result from it is handled in this class.
     */
    private fun showInputPhoneDialog(oldPhoneNumber: PhoneViewData.Number) {
        inputPhoneRouter.createInputPhoneDialogFragment(oldPhoneNumber).apply {
            show(supportFragmentManager)
        }
    }

    private fun showConfirmRemoveNumberDialog(
        dialogData: RemoveNumberConfirmationState.ShowDialog
    ) {
        // A new dialog is built for each ShowDialog state and replaces the stored reference; later
        // confirmation states then act only on the newest dialog.
        confirmDialog =
            confirmWithLoaderRouter.createConfirmWithLoaderDialog(
                ConfirmDialogData(
                    title = dialogData.title,
                    text = dialogData.text,
                    positiveButton =
                        ConfirmDialogButton(
                            text = getString(R.string.action_yes_delete), colorResId = DesignR.color.red),
                    negativeButton =
                        ConfirmDialogButton(text = getString(R.string.action_cancel))))
        // Shown with a null tag, so the dialog cannot be looked up by tag in the fragment manager
        // afterwards.
        confirmDialog?.show(supportFragmentManager, null)
    }

    private fun openPhoneAdd(linkPhoneType: LinkPhoneType) {
        // LinkToProfile carries the link type into the SMS confirmation screen, whose result
        // arrives under CONFIRM_PHONE_NUMBER_REQUEST_CODE.
        val intent =
            smsConfirmationRouter.createIntent(this, LinkToProfile(linkPhoneType))
        startActivityForResult(intent, CONFIRM_PHONE_NUMBER_REQUEST_CODE)
    }

    @VisibleForTesting
    fun handleMessage(message: String) {
        // Uses a long toast, matching the removal error toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Each success banner sets its text and then calls showAndHideDelayed on the same
     * TextSuccessView, so a later banner replaces the text of an earlier one.
     */
    private fun showRemoveNumberSuccess() {
        successView.setText(getString(R.string.activity_phone_delete_success))
        successView.showAndHideDelayed()
    }

    private fun showChangeNumberSuccess() {
        successView.setText(getString(R.string.activity_phone_change_success))
        successView.showAndHideDelayed()
    }

    private fun showAddNumberSuccess() {
        successView.setText(getString(R.string.activity_phone_add_success))
        successView.showAndHideDelayed()
    }

    /**
     * These codes tell the results apart in onActivityResult, so they must stay distinct; any
     * other code goes to the superclass.
     */
    companion object {
        private const val SIGN_IN_REQUEST_CODE = 0
        private const val CONFIRM_PHONE_NUMBER_REQUEST_CODE = 1
    }
}

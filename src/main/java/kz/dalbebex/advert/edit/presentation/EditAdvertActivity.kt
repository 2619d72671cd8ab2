/*
 * Runs a step-by-step advert editing flow that stacks the parameters, photo, address and contacts
 * fragments in one container, moving forward each time the current fragment reports a next click.
 * The advert id, storage id and source come from intent extras and are handed to a Koin-created
 * view model. The activity reads progress, header visibility, navigation and payment requests from
 * that view model's LiveData, and tells it through the controller when a step is opened or closed.
 * Activity results, permission results and phone confirmation are forwarded only to the current
 * fragment, and only when it is of the matching type.
 */
package kz.dalbebex.advert.edit.presentation

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import kz.dalbebex.R
import kz.dalbebex.advert.edit.presentation.address.EditAdvertAddressFragment
import kz.dalbebex.advert.edit.presentation.address.EditAdvertAddressRouter
import kz.dalbebex.advert.edit.presentation.contacts.EditAdvertContactsRouter
import kz.dalbebex.advert.edit.presentation.model.EditAdvertNavigation
import kz.dalbebex.advert.edit.presentation.model.EditAdvertViewModelParams
import kz.dalbebex.advert.edit.presentation.parameters.EditAdvertParametersFragment
import kz.dalbebex.advert.edit.presentation.parameters.EditAdvertParametersRouter
import kz.dalbebex.advert.edit.presentation.photo.EditAdvertPhotoFragment
import kz.dalbebex.advert.edit.presentation.photo.EditAdvertPhotoRouter
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.result.presentation.router.AdvertServicesResultRouter
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.includes.Helper
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.payment.view.PaymentScreenViewData
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.hideKeyboard

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditAdvertActivity : LocalizedActivity(), OnNextClickListener, PhoneConfirmationCallback {

    /**
     * A missing extra becomes an empty string, so the view model params and routers always receive
     * non-null ids.
     */
    private val advertId by lazy { intent.getStringExtra("advert_id").orEmpty() }
    private val storageId by lazy { intent.getStringExtra("storage_id").orEmpty() }
    private val source by lazy { intent.getStringExtra("source").orEmpty() }

    /**
     * The params are read from the three lazy extras only when Koin first creates the view model,
     * and are passed to it through parametersOf.
     */
    private val viewModel: EditAdvertViewModel by viewModel { parametersOf(getEditAdvertViewModelParams()) }
    /**
     * The same view model object is exposed through two contract interfaces: one is read for
     * LiveData and the other takes user events.
     */
    private val liveDataProvider: EditAdvertContract.LiveDataProvider by lazy { viewModel }
    private val controller: EditAdvertContract.Controller by lazy { viewModel }
    private val paymentServiceViewModel: PaymentServiceViewModel by viewModel()

    private val parametersRouter: EditAdvertParametersRouter by inject()
    private val photoRouter: EditAdvertPhotoRouter by inject()
    private val addressRouter: EditAdvertAddressRouter by inject()
    private val contactsRouter: EditAdvertContactsRouter by inject()
    private val advertServicesRouter: AdvertServicesRouter by inject()
    private val advertServicesResultRouter: AdvertServicesResultRouter by inject()

    private val paymentScreenFacade: PaymentScreenFacade by inject()

    /**
     * Assigned in setupProgressBar. The progress and header observers write to it, so it must be
     * set before observeViewModel registers them.
     */
    private lateinit var progressView: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_advert)

        setupToolbar()
        setupProgressBar()

        observeViewModel()

        // After recreation the fragment manager restores the stacked fragments itself, and adding
        // here again would put a second parameters fragment on top.
        if (savedInstanceState == null) {
            openInitialFragment()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            // The Up arrow goes through the same path as the back key, so the controller is told
            // about the closed screen in both cases.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Super pops the fragment back stack or finishes the activity. The controller is notified
        // after that in either case, including when the first step is closed.
        super.onBackPressed()

        controller.onCurrentScreenClosed()
    }

    // Tapping outside the focused input drops its focus and hides the keyboard
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only the initial touch is checked. The event is always passed on to super afterwards, so
        // the tap still reaches the view under it.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            val currentFocusedEditText = currentFocus as? EditText

            if (currentFocusedEditText != null) {
                val outRect = Rect()
                currentFocusedEditText.getGlobalVisibleRect(outRect)
                // Raw coordinates are screen-based like the global visible rect. For example, a
                // field spanning x 0 to 500 and a tap at x 600 counts as outside, so focus is
                // cleared.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    currentFocusedEditText.clearFocus()
                    currentFocusedEditText.hideKeyboard()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the photo step consumes results; for any other current fragment the result is
        // dropped here.
        val fragment = getCurrentFragment() ?: return

        if (fragment is EditAdvertPhotoFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val fragment = getCurrentFragment() ?: return

        if (fragment is EditAdvertPhotoFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onNextClicked() {
        val fragment = getCurrentFragment() ?: return
        // The step order is fixed here: parameters, then photo, then address, then contacts. From
        // contacts or any other fragment, nothing opens and the controller is not notified.
        val nextFragment = when (fragment) {
            is EditAdvertParametersFragment -> photoRouter.createFragment(source)
            is EditAdvertPhotoFragment -> addressRouter.createFragment(advertId)
            is EditAdvertAddressFragment -> contactsRouter.createFragment()
            else -> return
        }

        // Fragments are added rather than replaced, so earlier steps stay in the container beneath
        // the new one, and the topmost fragment is the one found as current.
        openNextFragment(nextFragment)

        controller.onNewScreenOpened()
    }

    /**
     * Only defers to the interface's own handling. Nothing is forwarded to the fragment for an
     * abort.
     */
    override fun onPhoneConfirmationAborted() {
        super.onPhoneConfirmationAborted()
    }

    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        val fragment = getCurrentFragment() ?: return

        // The confirmed number reaches the current fragment only if it implements the callback
        // itself.
        if (fragment is PhoneConfirmationCallback) {
            fragment.onPhoneConfirmedSuccessfully(phoneNumber)
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.activity_edit_advert_toolbar)

        setSupportActionBar(toolbar)

        // This closes the whole flow through finish(), bypassing onBackPressed, so the controller
        // receives no screen-closed call from this button.
        findViewById<View>(R.id.activity_edit_advert_close_view).setOnClickListener {
            finish()
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    private fun setupProgressBar() {
        progressView = findViewById(R.id.activity_edit_advert_progress)
    }

    private fun observeViewModel() {
        liveDataProvider.progressLiveData.observe(this) { progress ->
            progressView.progress = progress
        }

        liveDataProvider.navigationLiveData.observeOnce(this) { editAdvertNavigation ->
            handleEditAdvertNavigation(editAdvertNavigation)
        }

        liveDataProvider.isHeaderVisibleLiveData.observe(this) { isHeaderVisible ->
            handleHeaderVisibility(isHeaderVisible)
        }

        liveDataProvider.paymentScreenViewDataLiveData.observeOnce(this) { paymentViewData ->
            handlePaymentScreenViewData(paymentViewData)
        }

        paymentServiceViewModel.updateOnSuccessLiveData.observe(this, EventObserver(controller::onRestorePaymentSuccess))

        // The error value itself is ignored; any emission is reported to the controller as a
        // failed restore.
        paymentServiceViewModel.paymentErrorMessageLiveData.observe(this) {
            controller.onRestorePaymentFailure()
        }
    }

    private fun getCurrentFragment() = supportFragmentManager.findFragmentById(R.id.activity_edit_advert_container)

    private fun openInitialFragment() {
        val fragment = parametersRouter.createFragment(advertId, storageId)

        // The initial step is not put on the back stack, so pressing back on it finishes the
        // activity instead of leaving an empty container.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.activity_edit_advert_container, fragment)
            .commit()
    }

    private fun openNextFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .add(R.id.activity_edit_advert_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun handleEditAdvertNavigation(editAdvertNavigation: EditAdvertNavigation) {
        when (editAdvertNavigation) {
            is EditAdvertNavigation.OpenAdvertServices -> openAdvertServices(editAdvertNavigation.advertServicesViewData)
            is EditAdvertNavigation.OpenAdvertServicesResult -> openAdvertServicesResult(editAdvertNavigation.advertServicesResultViewData)
        }
    }

    private fun handleHeaderVisibility(isVisible: Boolean) {
        if (isVisible) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }

        // The progress bar is shown and hidden together with the action bar rather than
        // separately.
        progressView.setVisible(isVisible)
    }

    private fun handlePaymentScreenViewData(paymentScreenViewData: PaymentScreenViewData) {
        paymentScreenFacade.startPayment(
            activity = this,
            service = paymentScreenViewData.service,
            advertId = paymentScreenViewData.advertId,
            advertStorageId = paymentScreenViewData.advertStorageId,
            authorLocalId = Helper.getUserLocalId(this),
            isSalesScreen = paymentScreenViewData.isSalesScreen
        )
    }

    private fun openAdvertServices(advertServicesViewData: AdvertServicesViewData) {
        val intent = advertServicesRouter.createIntent(context = this, advertServicesViewData = advertServicesViewData)
        // Start the services screen as the root of a fresh task
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Because the task is cleared, this activity and everything beneath it are removed, so
        // back from the services screen does not return to editing.
        startActivity(intent)
    }

    private fun openAdvertServicesResult(advertServicesResultViewData: AdvertServicesResultViewData) {
        // Unlike openAdvertServices, the result screen is started on top of the current task, so
        // the editing flow stays beneath it.
        startActivity(advertServicesResultRouter.createIntent(this, advertServicesResultViewData))
    }

    private fun getEditAdvertViewModelParams(): EditAdvertViewModelParams =
        EditAdvertViewModelParams(advertId, storageId, source)

}

/*
 * Shows the user's linked phone numbers and lets them delete one after a confirmation dialog or
 * add one through the SMS confirmation flow. The activity passes user events (row delete clicks,
 * dialog buttons, the add button, the up arrow) to PhoneSettingsViewModel and redraws itself from
 * five LiveData streams for the list, progress, messages, the pending deletion and navigation.
 * setViews must run before observeViewModel, because the observers use the progress bar, root view
 * and adapter it assigns. The result of the add-phone flow comes back through onActivityResult and
 * is reported to the view model only when it succeeds.
 */
package kz.albevo.authentication.settings.phone

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.authentication.R
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.presentation.BaseAuthActivity
import kz.albevo.authentication.settings.phone.model.PhoneSettingsNavigation
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.authentication.sms.model.LinkToProfile

/**
 * Request code for the add-phone flow; onActivityResult uses it to pick out that flow's result.
 */
private const val RC_ADD_PHONE = 1

class PhoneSettingsActivity : BaseAuthActivity(R.layout.activity_phone_settings),
        PhoneSettingsActionListener,
        DialogInterface.OnClickListener,
        View.OnClickListener {

    private val smsConfirmationRouter by inject<SmsConfirmationRouter>()
    /**
     * Obtained through Koin's viewModel delegate, so the same instance and its LiveData values
     * outlive a configuration change of this activity.
     */
    private val phoneSettingsViewModel by viewModel<PhoneSettingsViewModel>()

    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var rootView: View
    private lateinit var adapter: PhoneSettingsAdapter
    private lateinit var addPhoneButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViews()
        observeViewModel()

        // Loading starts only on a fresh launch; after recreation the kept view model already has
        // its data and LiveData sends the latest values to the new observers.
        if (savedInstanceState == null) {
            phoneSettingsViewModel.onStart()
        }
    }

    /**
     * Only a RESULT_OK from the add-phone flow reaches the view model; a cancel or other result
     * for that code is dropped and does not reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_ADD_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                phoneSettingsViewModel.onSmsConfirmSuccess()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDeleteClicked(phone: PresentationPhone) {
        phoneSettingsViewModel.onDeleteClicked(phone)
    }

    /**
     * Tapping either button also dismisses the dialog, so the dismiss listener set when the dialog
     * is built then calls onDeleteDismissed as well; any other button value is ignored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> phoneSettingsViewModel.onDeleteConfirmed()
            DialogInterface.BUTTON_NEGATIVE -> phoneSettingsViewModel.onDeleteCanceled()
        }
    }

    /**
     * The up arrow does not finish the activity here; the view model decides, and closing happens
     * only when it emits the Back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            phoneSettingsViewModel.onHomeClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The add-phone button is the only view this listener is set on, so no check of v is needed.
     */
    override fun onClick(v: View?) {
        openPhoneAdd()
    }

    /**
     * Assigns the lateinit views and the adapter; it must run before any observer fires.
     */
    private fun setViews() {
        progressBar = findViewById(R.id.activity_phone_settings_progress)
        rootView = findViewById(R.id.activity_phone_settings_root)
        adapter = PhoneSettingsAdapter(actionListener = this)

        val recyclerView = findViewById<RecyclerView>(R.id.activity_phone_settings_recycler)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Shows the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addPhoneButton = findViewById(R.id.activity_phone_settings_add_phone)
        addPhoneButton.setOnClickListener(this)
    }

    /**
     * The observers are tied to this activity's lifecycle, so they stop when it is destroyed and a
     * recreated activity registers new ones.
     */
    private fun observeViewModel() {
        phoneSettingsViewModel.phoneLiveData.observe(this, this::onPhonesUpdated)
        phoneSettingsViewModel.progressLiveData.observe(this, this::onProgressUpdated)
        phoneSettingsViewModel.messageLiveData.observe(this, this::onMessageReceived)
        phoneSettingsViewModel.deletePhoneDialogLiveData.observe(this, this::onDeletePhoneDialogUpdated)
        phoneSettingsViewModel.navigationLiveData.observe(this, this::onNavigationUpdated)
    }

    /**
     * Back calls onBackPressed; null and every other navigation value do nothing.
     */
    private fun onNavigationUpdated(phoneSettingsNavigation: PhoneSettingsNavigation?) {
        when (phoneSettingsNavigation) {
            PhoneSettingsNavigation.Back -> onBackPressed()
            else -> {}
        }
    }

    /**
     * A null value means no deletion is pending. Every non-null value builds and shows a new
     * dialog, so a phone still held after recreation brings the dialog back.
     */
    private fun onDeletePhoneDialogUpdated(deletingPhone: PresentationPhone?) {
        if (deletingPhone == null) {
            return
        }

        // For example, the phone's formattedPhoneNumber is put into the format string, so the
        // title names the number to be deleted.
        val title = getString(
                R.string.activity_phone_settings_confirm_delete_fmt,
                deletingPhone.formattedPhoneNumber)

        // The activity handles both buttons through its DialogInterface.OnClickListener, which
        // tells them apart by the button value.
        AlertDialog.Builder(this, R.style.AlbeVoAuth_Alert_Delete)
                .setTitle(title)
                .setPositiveButton(R.string.action_yes_delete, this)
                .setNegativeButton(R.string.action_cancel, this)
                .setOnDismissListener {
                    phoneSettingsViewModel.onDeleteDismissed()
                }
                .show()
    }

    /**
     * Null values are skipped, so no empty snackbar is shown.
     */
    private fun onMessageReceived(message: String?) {
        if (message != null) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
                    .show()
        }
    }

    /**
     * Null counts as not loading. ContentLoadingProgressBar may delay showing and keep itself
     * visible for a minimum time, so short loads may never flash on screen.
     */
    private fun onProgressUpdated(progress: Boolean?) {
        if (progress == true) {
            progressBar.show()
        } else {
            progressBar.hide()
        }
    }

    /**
     * The whole list is replaced; a null value leaves the current rows as they are.
     */
    private fun onPhonesUpdated(phones: List<PresentationPhone>?) {
        if (phones != null) {
            adapter.setItems(phones)
        }
    }

    /**
     * Opens SMS confirmation with LinkPhoneType.Settings; the result returns under RC_ADD_PHONE.
     */
    private fun openPhoneAdd() {
        val intent = smsConfirmationRouter.createIntent(this, LinkToProfile(LinkPhoneType.Settings))
        startActivityForResult(intent, RC_ADD_PHONE)
    }
}

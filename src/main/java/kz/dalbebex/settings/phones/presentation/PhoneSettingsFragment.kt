/*
 * Shows the user's approved phones in a list and handles deleting them through a shared view
 * model. onViewCreated builds the views and subscribes to four LiveData streams: phones, progress,
 * messages and the phone awaiting delete confirmation. A delete click on a row goes to the view
 * model, which answers through the dialog stream. The fragment then shows a confirmation dialog
 * whose buttons and dismissal report back as confirm or cancel. The observers are removed in
 * onDestroyView.
 */
package kz.dalbebex.settings.phones.presentation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import kz.albevo.archextension.extensions.observe
import kz.albevo.authentication.settings.phone.PhoneSettingsActionListener
import kz.albevo.authentication.settings.phone.PhoneSettingsAdapter
import kz.albevo.authentication.settings.phone.PhoneSettingsViewModel
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.dalbebex.R
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Fragment containing screen with settings for user's approved phones
 */
internal class PhoneSettingsFragment : BaseDalbebexFragment(),
    PhoneSettingsActionListener, DialogInterface.OnClickListener {

    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var phonesAdapter: PhoneSettingsAdapter
    /**
     * Koin's sharedViewModel scopes this to the host activity, so its state outlives this
     * fragment's view.
     */
    private val phoneSettingsViewModel: PhoneSettingsViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        initViews(view)
        observeViewModel()

        // On restore the activity-scoped view model keeps its data, so onStart runs only on the
        // first creation.
        if (savedInstanceState == null) {
            phoneSettingsViewModel.onStart()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are tied to the fragment rather than its view, so without this a recreated
        // view would add a second set of observers.
        unobserveViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clears any items other screens added, so only the title is shown.
        menu.clear()
        actionBar.title = getString(R.string.fragment_settings_approved_phones)
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only the two buttons set on the dialog are handled, and any other value is ignored.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> phoneSettingsViewModel.onDeleteConfirmed()
            DialogInterface.BUTTON_NEGATIVE -> phoneSettingsViewModel.onDeleteCanceled()
        }
    }

    override fun onDeleteClicked(phone: PresentationPhone) {
        phoneSettingsViewModel.onDeleteClicked(phone)
    }

    private fun initViews(view: View) {
        progressBar = view.findViewById(R.id.fragment_phone_settings_progress)
        // The fragment is passed as the row action listener, so row delete clicks arrive in
        // onDeleteClicked.
        phonesAdapter = PhoneSettingsAdapter(this)
        view.findViewById<RecyclerView>(R.id.fragment_phone_settings_recycler).apply {
            adapter = phonesAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun observeViewModel(): PhoneSettingsViewModel = phoneSettingsViewModel.apply {
        // The fragment is the lifecycle owner, matching the removeObservers calls in
        // unobserveViewModel.
        phoneLiveData.observe(this@PhoneSettingsFragment, ::onPhonesUpdated)
        progressLiveData.observe(this@PhoneSettingsFragment, ::onProgressUpdated)
        messageLiveData.observe(this@PhoneSettingsFragment, ::onMessageReceived)
        deletePhoneDialogLiveData.observe(this@PhoneSettingsFragment, ::onDeletePhoneDialogUpdated)
    }

    private fun unobserveViewModel(): PhoneSettingsViewModel = phoneSettingsViewModel.apply {
        phoneLiveData.removeObservers(this@PhoneSettingsFragment)
        progressLiveData.removeObservers(this@PhoneSettingsFragment)
        messageLiveData.removeObservers(this@PhoneSettingsFragment)
        deletePhoneDialogLiveData.removeObservers(this@PhoneSettingsFragment)
    }

    private fun onPhonesUpdated(phones: List<PresentationPhone>?) {
        // A null emission leaves the current list unchanged.
        phones?.let { phonesAdapter.setItems(it) }
    }

    private fun onProgressUpdated(progress: Boolean?) {
        // Both null and false hide the bar.
        if (progress == true) {
            progressBar.show()
        } else {
            progressBar.hide()
        }
    }

    private fun onMessageReceived(message: String?) {
        message?.let {
            Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show()
        }
    }

    private fun onDeletePhoneDialogUpdated(deletingPhone: PresentationPhone?) {
        // Returns without a dialog when the fragment is detached.
        val context: Context = context ?: return
        // Null means no phone is pending deletion, so no dialog is shown.
        deletingPhone ?: return

        val title = getString(
            R.string.activity_phone_settings_confirm_delete_fmt,
            deletingPhone.formattedPhoneNumber)

        AlertDialog.Builder(context, R.style.AlbeVoAuth_Alert_Delete)
            .setTitle(title)
            .setPositiveButton(R.string.action_yes_delete, this)
            .setNegativeButton(R.string.action_cancel, this)
            .setOnDismissListener { phoneSettingsViewModel.onDeleteCanceled() }
            .show()
    }
}

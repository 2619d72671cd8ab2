/*
 * Shows a restart confirmation dialog whose OK button hands the source argument to the locale view
 * model. The restart itself happens only when the view model later posts ReloadApp on its
 * navigation LiveData. Koin's sharedViewModel gives the activity-scoped instance, so this is the
 * same view model that SelectLocaleDialogFragment drives. The navigation observer is registered in
 * onCreateView, before either button can be pressed.
 */
package kz.dalbebex.locale.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kz.albevo.archextension.extensions.observeOnce
import kz.dalbebex.R
import kz.dalbebex.locale.presentation.model.SelectLocaleNavigation
import kz.dalbebex.main.presentation.router.MainActivityRouter

class ReloadDialogFragment : DialogFragment() {

    private val mainActivityRouter: MainActivityRouter by inject()

    private val selectLocaleViewModel: SelectLocaleViewModel by sharedViewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).setTitle(R.string.restart_title)
            .setMessage(R.string.restart_message)
            .setPositiveButton(R.string.dialog_button_ok) { _, _ ->
                selectLocaleViewModel.onLocaleConfirmed(getSourceFromArguments())
            }.setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        selectLocaleViewModel.navigationLiveData.observeOnce(this) {
            handleNavigationEvent(it)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun handleNavigationEvent(selectLocaleNavigation: SelectLocaleNavigation) {
        when (selectLocaleNavigation) {
            // Only ReloadApp is acted on here; ShowReloadDialog and any other event are left to
            // other screens.
            SelectLocaleNavigation.ReloadApp -> reloadApp()
            else -> return
        }
    }

    private fun reloadApp() {
        // Returns without telling the view model anything if the fragment is no longer attached to
        // an activity.
        val context = activity?.applicationContext ?: return

        // The view model is notified first, and only then is the main activity started through the
        // router.
        selectLocaleViewModel.onReloadApp()

        startActivity(mainActivityRouter.createIntent(context, true))
    }

    /**
     * Missing arguments and a missing "source" key both give an empty string.
     */
    private fun getSourceFromArguments(): String = arguments?.getString("source") ?: ""
}

/*
 * Lists the language options and maps the tapped row to a LocaleHelper locale, which it passes to
 * the activity-shared locale view model. When that view model posts ShowReloadDialog, this
 * fragment opens the restart confirmation. It hands its own source argument on unchanged, so the
 * reload dialog reports the same origin.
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
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.locale.presentation.model.SelectLocaleNavigation
import kz.dalbebex.locale.presentation.router.RestartAppRouter

/**
 * Row positions in R.array.language_options; they must stay in the same order as that resource
 * array.
 */
private const val KK_INDEX = 0

private const val RU_INDEX = 1

class SelectLocaleDialogFragment : DialogFragment() {

    private val localeViewModel: SelectLocaleViewModel by sharedViewModel()

    private val restartAppRouter: RestartAppRouter by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).setTitle(R.string.select_language)
            .setItems(getLanguages()) { _, i ->
                onLocaleSelected(i)
            }.setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The observer is set up when the view is created, so it is already active before any row
        // can be tapped.
        localeViewModel.navigationLiveData.observeOnce(this) {
            handleNavigationEvent(it)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun handleNavigationEvent(selectLocaleNavigation: SelectLocaleNavigation) {
        when (selectLocaleNavigation) {
            SelectLocaleNavigation.ShowReloadDialog -> showReloadDialog()
            else -> return
        }
    }

    private fun getLanguages(): Array<String> = resources.getStringArray(R.array.language_options)

    /**
     * For example, tapping row 1 selects LOCALE_RU, while any row past 1, such as a third entry
     * added to the array, throws IllegalArgumentException.
     */
    private fun onLocaleSelected(languageIndex: Int) = when (languageIndex) {
        KK_INDEX -> localeViewModel.onLocaleSelected(LocaleHelper.LOCALE_KZ)
        RU_INDEX -> localeViewModel.onLocaleSelected(LocaleHelper.LOCALE_RU)
        else -> throw IllegalArgumentException("Unknown language at $languageIndex")
    }

    private fun showReloadDialog() {
        // The dialog is shown through the activity's fragment manager rather than this fragment's
        // child manager, so it is not removed when this dialog is dismissed.
        restartAppRouter.createFragment(getSourceFromArguments())
            .show(requireActivity().supportFragmentManager, null)
    }

    /**
     * Missing arguments or a missing "source" key fall back to an empty string.
     */
    private fun getSourceFromArguments(): String = arguments?.getString("source") ?: ""

}

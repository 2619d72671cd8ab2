/*
 * Shows the first-launch language chooser and hands the result to the next screen. The layout's
 * views are bound in onViewCreated, and then three ViewModel streams are observed. The config
 * styles the title, buttons, background and logo; the selected language triggers launching the
 * intent passed in the arguments; errors are logged. Button clicks go to the ViewModel, which
 * saves the choice and publishes the language code back here. The observers use the fragment
 * itself as owner, so they are dropped in onDestroyView.
 */
package kz.albevo.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.domain.SelectedLanguage
import kz.albevo.firstlaunchlocalechooser.R
import kz.albevo.presentation.model.FirstLaunchConfig
import kz.albevo.sdk.util.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Extra key under which the chosen language code is added to the next activity's intent.
 */
const val SELECTED_LANGUAGE = "selected_language"

private val TAG = Logger.makeLogTag("SelectLanguageFragment")

class SelectLanguageFragment : Fragment(), View.OnClickListener {

    private val selectLanguageViewModel: SelectLanguageViewModel by viewModel()

    private lateinit var selectLanguageTitle: TextView
    private lateinit var firstButton: Button
    private lateinit var secondButton: Button
    private lateinit var background: View
    private lateinit var logoImage: ImageView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_language, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are tied to the fragment, which outlives its view; without this, each view
        // recreation would add another set of observers in onViewCreated.
        removeObservers()
    }

    override fun onClick(view: View?) {
        // A null view is ignored, and ids other than the two buttons fall through the when without
        // effect.
        val nId = view?.id ?: return
        when (nId) {
            R.id.fragment_select_language_first_button -> onLanguageSelected(SelectedLanguage.LANG_FIRST)
            R.id.fragment_select_language_second_button -> onLanguageSelected(SelectedLanguage.LANG_SECOND)
        }
    }

    private fun initViews(view: View) {
        selectLanguageTitle = view.findViewById(R.id.fragment_select_language_select_text)
        firstButton = view.findViewById(R.id.fragment_select_language_first_button)
        secondButton = view.findViewById(R.id.fragment_select_language_second_button)
        background = view.findViewById(R.id.fragment_select_language_background)
        logoImage = view.findViewById(R.id.fragment_select_language_logo_image)
        // Both buttons share this fragment as listener; onClick tells them apart by id.
        firstButton.setOnClickListener(this)
        secondButton.setOnClickListener(this)
    }

    private fun initObservers() {
        selectLanguageViewModel.selectedLanguageLiveData.observeOnce(this, this::onLanguageApplied)
        selectLanguageViewModel.configLiveData.observeNonNull(this, this::configViews)
        selectLanguageViewModel.errorLiveData.observeOnce(this, this::handleException)
    }

    private fun removeObservers() {
        selectLanguageViewModel.selectedLanguageLiveData.removeObservers(this)
        selectLanguageViewModel.configLiveData.removeObservers(this)
        selectLanguageViewModel.errorLiveData.removeObservers(this)
    }

    private fun onLanguageSelected(selectedLanguage: SelectedLanguage) {
        selectLanguageViewModel.onLanguageSelected(selectedLanguage)
    }

    // Null when the fragment was built without arguments, or without an intent stored under INTENT
    // as createFragment stores it.
    private fun getIntent(): Intent? = arguments?.getParcelable(INTENT)

    private fun onLanguageApplied(selectedLanguage: String) {
        // Without an intent nothing is launched, though the ViewModel has already saved the
        // locale.
        val nextActivityIntent = getIntent() ?: return
        nextActivityIntent.putExtra(SELECTED_LANGUAGE, selectedLanguage)
        startActivity(nextActivityIntent)
    }

    private fun configViews(config: FirstLaunchConfig) {
        // The colours and the logo are resource ids, resolved against this fragment's resources
        // with no theme.
        selectLanguageTitle.setText(config.titleText)
        selectLanguageTitle.setTextColor(
            ResourcesCompat.getColor(
                resources,
                config.titleTextColor,
                null
            )
        )

        firstButton.setText(config.firstButtonText)
        secondButton.setText(config.secondButtonText)

        background.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                config.backgroundColor,
                null
            )
        )
        logoImage.setImageResource(config.logo)
    }

    private fun handleException(exception: Exception) {
        Logger.e(TAG, exception.localizedMessage)
    }
}

/*
 * Shows the cabinet screen for signed-out users. Its login button, new-advert button and settings
 * menu item only call CabinetUnauthorizedViewModel. The view model answers through LiveData read
 * via EventObserver, and those events start the auth activity for a result, open settings, show
 * errors, or navigate to the profile or the category sheet. A successful auth result goes back to
 * the view model through onAuthSuccess. The fragment also follows CabinetAuthObservable and
 * replaces itself with the authorized cabinet once that reports true.
 */
package kz.dalbebex.cabinet.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kz.albevo.authentication.presentation.AuthRouter
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.selectcategory.SelectCategoryBottomSheetFragment
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.presentation.CabinetUnauthorizedViewModel
import kz.dalbebex.cabinet.presentation.model.CabinetAuthPurpose
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver

/**
 * onAuthEvent starts the auth activity with this code, and onActivityResult checks for it.
 */
private const val AUTHORIZATION_REQUEST_CODE = 1

/**
 * Экран личного кабинета для неавторизованных пользователей
 */
class CabinetUnauthorizedFragment :
    BaseDalbebexFragment(R.layout.fragment_cabinet_unauthorized),
    Toolbar.OnMenuItemClickListener {

    /**
     * Set in initToolbar during onViewCreated; reading it before that throws.
     */
    private lateinit var toolbar: Toolbar

    private val cabinetUnauthorizedViewModel: CabinetUnauthorizedViewModel by viewModel()
    private val cabinetAuthObservable: CabinetAuthObservable by inject()

    private val settingsRouter: SettingsRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)

        val loginButton =
            view.findViewById<View>(R.id.fragment_profile_button_login)

        val newAdvertButton =
            view.findViewById<View>(R.id.component_place_on_dalbebex_button_new_advert)

        loginButton.setOnClickListener {
            cabinetUnauthorizedViewModel.onLoginClicked()
        }
        newAdvertButton.setOnClickListener {
            cabinetUnauthorizedViewModel.onNewAdvertClicked()
        }

        observeViewModel(cabinetUnauthorizedViewModel)
        // This subscription is tied to the fragment rather than its view, so onDestroyView must
        // remove it.
        subscribeToAuthEvents()

    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_settings -> {
                cabinetUnauthorizedViewModel.onSettingsClicked()
                true
            }
            else -> {
                // Unhandled items return Fragment's default onOptionsItemSelected result, which is
                // false.
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled auth or any other request code falls through to super.
        if (requestCode == AUTHORIZATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            cabinetUnauthorizedViewModel.onAuthSuccess()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, each new view would add another observer under the same owner, and one
        // auth event would run navigateToProfile several times.
        unsubscribeFromAuthEvents()
    }

    private fun initToolbar(view: View) {
        toolbar = initToolbar(view, R.id.toolbar, R.menu.fragment_cabinet_menu)
        toolbar.title = getString(R.string.my_adverts)
        toolbar.setOnMenuItemClickListener(this)
    }

    private fun subscribeToAuthEvents() {
        cabinetAuthObservable.authLiveData.observe(this, EventObserver(::handleAuthStatus))
    }

    private fun unsubscribeFromAuthEvents() {
        cabinetAuthObservable.authLiveData.removeObservers(this)
    }

    private fun observeViewModel(unauthorizedViewModel: CabinetUnauthorizedViewModel) {
        with(unauthorizedViewModel) {
            // viewLifecycleOwner drops these observers with the view, so the next onViewCreated
            // does not stack duplicates.
            showAuthLiveData.observe(viewLifecycleOwner, EventObserver(::onAuthEvent))
            navigationDestinationLiveData.observe(viewLifecycleOwner, EventObserver(::onNavigationEvent))
            showSettingsLiveData.observe(viewLifecycleOwner, EventObserver(::onNavigateToSettingsEvent))
            errorMessageLiveData.observe(viewLifecycleOwner, EventObserver(::onErrorMessageEvent))
        }
    }

    private fun onNavigateToSettingsEvent(shouldShowSettings: Boolean?) {
        // Null and false are ignored; only true opens settings.
        if (shouldShowSettings != true) return

        startActivity(settingsRouter.createIntent(requireContext()))
    }

    private fun onAuthEvent(source: String) {
        startActivityForResult(
            AuthRouter().createIntent(requireContext(), source),
            AUTHORIZATION_REQUEST_CODE
        )
    }

    private fun onErrorMessageEvent(exception: ResponseException) {
        // A wrong user type is shown as a toast with the exception's message; every other error
        // goes to the base handleException.
        if (exception is ResponseException.IncorrectUserTypeException) {
            showToastMessage(exception.message)
        } else {
            handleException(exception)
        }
    }

    private fun onNavigationEvent(authPurposeEvent: CabinetAuthPurpose) {
        // Login opens the authorized cabinet, AdvertCreate opens the category sheet, and Default
        // does nothing.
        when (authPurposeEvent) {
            is CabinetAuthPurpose.Login -> navigateToProfile()
            is CabinetAuthPurpose.AdvertCreate -> navigateToNewAdvert()
            is CabinetAuthPurpose.Default -> Unit
        }
    }

    private fun handleAuthStatus(isAuthorized: Boolean) {
        when (isAuthorized) {
            true -> {navigateToProfile()}
            // A signed-out status changes nothing, because this screen already covers that case.
            false -> return
        }
    }

    private fun navigateToNewAdvert() {
        // If the fragment is not attached, fragmentManager is null and no sheet is shown.
        fragmentManager?.let { fragmentManager ->
            val selectCategoryDialog = SelectCategoryBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // Passes a fixed tag under the key "source" that marks this cabinet button as
                    // where advert creation began.
                    putString("source", "new_advert_button_cabinet_screen")
                }
            }

            selectCategoryDialog.show(fragmentManager, null)
        }
    }

    private fun navigateToProfile() {
        // Replaces whatever is in the profile flow frame, which removes this fragment. The commit
        // is applied asynchronously.
        fragmentManager?.apply {
            beginTransaction()
                ?.replace(
                    R.id.fragment_profile_flow_content_frame,
                    CabinetAuthorizedRouter().createFragment() as Fragment
                )?.commit()
        }
    }
}

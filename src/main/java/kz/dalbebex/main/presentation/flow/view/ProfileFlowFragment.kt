/*
 * Hosts the profile tab by inflating a container layout, placing the fragment from
 * homeProfileRouter in its content frame and reacting to events from the activity-scoped shared
 * view model. Navigation events start activities, toast events show long toasts, and same-tab
 * clicks go to the current child if it implements SameTabSelectionListener. The same-tab observer
 * is owned by the fragment rather than its view, so it is added in onViewCreated and when shown,
 * and removed in onDestroyView and when hidden. Activity results can rebuild the root child and
 * are always passed on to the shared view model.
 */
package kz.dalbebex.main.presentation.flow.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.authentication.presentation.AuthRouter
import kz.dalbebex.R
import kz.dalbebex.accountverification.form.AccountVerificationFormRouter
import kz.dalbebex.analytics.domain.MyAdvertsAnalyticsScreen
import kz.dalbebex.cabinet.presentation.HomeProfileRouter
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import kz.dalbebex.main.presentation.ProfileNavEvent
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.payment.view.AccountRechargeRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.web.WebRouter

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProfileFlowFragment : BaseDalbebexFragment() {

    private val webRouter : kz.dalbebex.web.WebRouter by inject()
    private val homeProfileRouter: HomeProfileRouter by inject()

    /**
     * Scoped to the activity, so events posted there by other screens reach this fragment.
     */
    private val mainActivitySharedViewModel by sharedViewModel<MainActivitySharedViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_profile_flow, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view always gets a fresh root child from the
        // router.
        initRootFragment()
        subscribeToSameTabSelectionEvent()
        observeProfileNavEvent()
        observeToast()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribeFromSameTabSelectionEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the profile screen after a successful login, top-up or verification flow
        if (
            (requestCode == 1234
                    || requestCode == 1235
                    || requestCode == 1236
                    ) && (resultCode == Activity.RESULT_OK)
        ) {
            // Replaces the current child with a new instance, so any state held by the previous
            // child is discarded.
            initRootFragment()
        }

        // Receives every result, including non-OK results and other request codes, after any
        // reload above.
        mainActivitySharedViewModel.onActivityResult(requestCode, resultCode)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden tabs stop receiving same-tab clicks until they are shown again.
        if (hidden) {
            unsubscribeFromSameTabSelectionEvent()
        } else {
            subscribeToSameTabSelectionEvent()
        }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen = MyAdvertsAnalyticsScreen

    private fun subscribeToSameTabSelectionEvent() {
        // The owner is the fragment, not viewLifecycleOwner, which is why removeObservers(this)
        // below can detach it while the view still exists.
        mainActivitySharedViewModel.sameTabClickLiveData.observe(
            this,
            EventObserver { handleSameTabSelection() }
        )
    }

    private fun unsubscribeFromSameTabSelectionEvent() {
        mainActivitySharedViewModel.sameTabClickLiveData.removeObservers(this)
    }

    private fun initRootFragment() {
        val fragment = homeProfileRouter.getFragment()

        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_profile_flow_content_frame, fragment)
            .commit()
    }

    private fun handleSameTabSelection() {
        getCurrentSameTabSelectionHandler()?.onSameTabSelection()
    }


    private fun observeProfileNavEvent() {
        // Tied to viewLifecycleOwner, so it is removed automatically when the view is destroyed
        // and added again in the next onViewCreated.
        mainActivitySharedViewModel.profileNavEvent.observe(viewLifecycleOwner, EventObserver(this::handleNavEvent))
    }

    private fun observeToast() {
        mainActivitySharedViewModel.toast.observe(viewLifecycleOwner, EventObserver {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        })
    }

    private fun handleNavEvent(event: ProfileNavEvent) {
        when (event) {
            is ProfileNavEvent.AccountFill -> launchAccountFillIntent()
            is ProfileNavEvent.Login -> launchAuthIntent(event.requestCode)
            is ProfileNavEvent.AccountVerification -> launchAccountVerificationFormIntent(event.source)
            is ProfileNavEvent.WebView -> launchWebViewIntent(event.url)
        }
    }

    private fun launchAccountFillIntent(){
        val router = AccountRechargeRouter()
        startActivity(router.createIntent(requireContext()))
    }

    private fun launchAuthIntent(requestCode: Int) {
        val router = AuthRouter()
        // The request code comes from the event, so the result returns to onActivityResult with
        // that code and can trigger the reload there.
        startActivityForResult(router.createIntent(requireContext()), requestCode)
    }

    private fun launchAccountVerificationFormIntent(source: String?){
        // A null source is reported as "deeplink".
        val sourceScreen = source?:"deeplink"
        startActivity(AccountVerificationFormRouter.createIntent(sourceScreen, requireContext()))
    }

    private fun launchWebViewIntent(url: String){
        startActivity(webRouter.createIntentWithUrl(requireContext(), url = url, title = null))
    }

    /**
     * Returns null when the frame is empty or its fragment does not implement the listener, which
     * makes the same-tab click a no-op.
     */
    private fun getCurrentSameTabSelectionHandler(): SameTabSelectionListener? {
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_profile_flow_content_frame)
        return fragment as? SameTabSelectionListener
    }

}

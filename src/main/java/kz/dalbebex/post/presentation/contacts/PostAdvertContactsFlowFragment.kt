/*
 * Hosts the contacts step of advert posting in a child container. The child is a details screen or
 * an add-contacts screen, chosen by whether stored credentials exist. Screen-opened notifications
 * are passed to the view model. Phone confirmation results go to whichever child is currently in
 * the container, if that child also implements PhoneConfirmationCallback.
 */
package kz.dalbebex.post.presentation.contacts

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.dalbebex.R
import kz.dalbebex.post.presentation.PostAdvertScreen
import kz.dalbebex.post.presentation.PostAdvertScreenOpenedListener
import kz.dalbebex.post.presentation.contacts.add.PostAdvertAddContactsRouter
import kz.dalbebex.post.presentation.contacts.details.ContactsDetailsRouter

class PostAdvertContactsFlowFragment : Fragment(R.layout.fragment_post_advert_contacts_flow),
    PostAdvertScreenOpenedListener,
    PostAdvertScreen,
    PhoneConfirmationCallback {

    private val credentialStorage: CredentialStorage by inject()
    private val contactsDetailsRouter: ContactsDetailsRouter by inject()
    private val postAdvertAddContactsRouter: PostAdvertAddContactsRouter by inject()
    private val postAdvertContactsFlowViewModel: PostAdvertContactsFlowViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A child restored from saved state, e.g. after rotation, is kept with what was typed in
        // it; otherwise login state picks the child screen each time the view is created.
        if (savedInstanceState != null) return
        // A non-null credential read counts as logged in. The choice is made only when the view is
        // created without saved state, so logging in later does not swap the child until that
        // happens again.
        val userFragment = if (isUserLoggedIn()) contactsDetailsRouter.createFragment() else postAdvertAddContactsRouter.createFragment()
        // replace removes any fragment already in the container, and the transaction is not added
        // to the back stack.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(R.id.fragment_post_advert_contacts_flow_container, userFragment)
            .commit()
    }

    /**
     * Each call logs another screen view, so repeated openings are counted separately.
     */
    override fun onScreenOpened() {
        postAdvertContactsFlowViewModel.onStart()
    }

    /**
     * If the container is empty or its child does not handle confirmation, the number is dropped
     * without any result.
     */
    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        val fragment = getCurrentFragment() ?: return
        if (fragment is PhoneConfirmationCallback) {
            fragment.onPhoneConfirmedSuccessfully(phoneNumber)
        }
    }

    /**
     * Only the presence of stored credentials is checked, not whether they are still valid.
     */
    private fun isUserLoggedIn() = credentialStorage.read() != null

    private fun getCurrentFragment() =
        childFragmentManager.findFragmentById(R.id.fragment_post_advert_contacts_flow_container)

    override val screenName: String = "contacts"
}

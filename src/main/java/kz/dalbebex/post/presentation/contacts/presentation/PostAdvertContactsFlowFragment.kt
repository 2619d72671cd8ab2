/*
 * Hosts the contact step of advert posting. On each view creation it tells its view model that the
 * screen was shown. It then picks a child screen by whether stored credentials exist: logged-in
 * users get the details screen and others the phone-entry screen. The phone-entry screen later
 * swaps itself for the details screen in the same container.
 */
package kz.dalbebex.post.presentation.contacts.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.dalbebex.R
import kz.dalbebex.post.presentation.contacts.presentation.add.PostAdvertAddContactsFragment
import kz.dalbebex.post.presentation.contacts.presentation.details.ContactsDetailsFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PostAdvertContactsFlowFragment : Fragment(R.layout.fragment_post_advert_contacts_flow) {

    private val credentialStorage: CredentialStorage by inject()
    private val postAdvertContactsFlowViewModel: PostAdvertContactsFlowViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called on every view creation, including after a configuration change, so the
        // screen-view event is sent again each time the view is rebuilt.
        postAdvertContactsFlowViewModel.onStart()

        // Runs on view creation without saved state, replacing whatever child screen was shown
        // with the one matching the current login state; a restored child screen is kept.
        val fragment = when {
            isUserLoggedIn() -> {
                ContactsDetailsFragment()
            }
            else -> {
                PostAdvertAddContactsFragment()
            }
        }

        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                .replace(R.id.fragment_post_advert_contacts_flow_container, fragment)
                .commit()
        }
    }

    /**
     * Logged in means only that credentialStorage.read() returned a non-null value; no field of
     * the stored user is inspected.
     */
    private fun isUserLoggedIn(): Boolean {
        val user = credentialStorage.read()
        return user != null
    }
}

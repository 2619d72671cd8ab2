/*
 * Shows the Messages flow in the main content frame without bot arguments, adding a new
 * MessagesFlowRouter fragment only when no fragment carries the tag yet.
 */
package kz.dalbebex.main.presentation.navigation.navigator

import androidx.fragment.app.FragmentManager
import kz.dalbebex.R
import kz.dalbebex.main.presentation.flow.router.MessagesFlowRouter

class MessagesNavigator : ScreenNavigator() {

    override fun navigate(fragmentManager: FragmentManager, fragmentTag: String): Boolean {
        val navigated = super.navigate(fragmentManager, fragmentTag)
        if (navigated) return true

        navigateToNewScreenInstance(
            fragmentManager,
            R.id.activity_main_content_frame,
            MessagesFlowRouter().createFragment(),
            fragmentTag
        )
        return true
    }
}

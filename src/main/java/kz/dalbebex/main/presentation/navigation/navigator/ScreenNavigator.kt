/*
 * Changes which fragment is visible in a FragmentManager by hiding every other added fragment in
 * one transaction, so earlier screens are kept rather than replaced. Subclasses call navigate
 * first and fall back to navigateToNewScreenInstance when it finds no fragment with the tag.
 */
package kz.dalbebex.main.presentation.navigation.navigator

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

abstract class ScreenNavigator {

    open fun navigate(fragmentManager: FragmentManager, fragmentTag: String): Boolean {
        // Returning false here is the signal subclasses use to create the screen instead.
        val fragmentToShow = fragmentManager.findFragmentByTag(fragmentTag) ?: return false
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.forEach {
            if (it != fragmentToShow) {
                fragmentTransaction.hide(it)
            }
        }
        fragmentTransaction.show(fragmentToShow)
        fragmentTransaction.commit()
        return true
    }

    fun navigateToNewScreenInstance(
        fragmentManager: FragmentManager,
        @IdRes containerViewId: Int,
        fragment: Fragment,
        tag: String
    ) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.forEach {
            fragmentTransaction.hide(it)
        }
        fragmentTransaction.add(containerViewId, fragment, tag)
        fragmentTransaction.commit()
    }
}

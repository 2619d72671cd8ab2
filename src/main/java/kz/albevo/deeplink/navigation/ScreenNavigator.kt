/*
 * Defines opening a screen chain from a Bundle or Intent, resuming a deferred chain, and the
 * callback that does the real work. openFragment reports whether the fragment was placed;
 * DefaultScreenNavigator treats false as a request to open a hosting activity. A deferOpening
 * result of true postpones the first open until continueOpenScreenChain is called.
 */
package kz.albevo.deeplink.navigation

import android.content.Intent
import android.os.BaseBundle
import androidx.fragment.app.Fragment

interface ScreenNavigator<B : BaseBundle, IS : Intent, F : Fragment, I : Intent> {

    fun openScreenChain(bundle: B?)

    fun openScreenChain(intent: IS?)

    fun continueOpenScreenChain()

    fun setCallback(callback: ScreenNavigatorCallback<in I, in F>)


    interface ScreenNavigatorCallback<in I : Intent, in F: Fragment> {

        fun openActivity(intent: I)

        fun openFragment(fragment: F): Boolean

        fun deferOpening(): Boolean

    }
}

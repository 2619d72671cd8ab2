/*
 * Builds an Intent or Fragment for one ScreenData; null from createActivity or createFragment
 * makes the navigator skip that step. createFragmentActivity must return an Intent that hosts the
 * fragment when the callback does not place it.
 */
package kz.albevo.deeplink.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import kz.albevo.deeplink.model.ScreenData

interface ScreenFactory<out I : Intent, out F : Fragment> {

    fun createActivity(screenData: ScreenData): I?

    fun createFragmentActivity(screenData: ScreenData): I

    fun createFragment(screenData: ScreenData): F?

}

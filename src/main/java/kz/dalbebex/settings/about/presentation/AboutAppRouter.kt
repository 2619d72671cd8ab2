/*
 * Picks which about screen to build from a fetcher boolean: true gives AboutAppFragment from the
 * aboutapp package, otherwise AboutFragment.
 */
package kz.dalbebex.settings.about.presentation

import androidx.fragment.app.Fragment

import kz.albevo.fetcher.Fetcher
import kz.dalbebex.settings.aboutapp.presentation.AboutAppFragment

class AboutAppRouter(val fetcher: Fetcher) {

    fun createFragment(): Fragment =
        if (fetcher.getBoolean("is_about_screen_compose_enabled")) {
            AboutAppFragment()
        } else {
            AboutFragment()
        }

}

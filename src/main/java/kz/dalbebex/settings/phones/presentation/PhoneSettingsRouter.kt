package kz.dalbebex.settings.phones.presentation

import kz.dalbebex.ui.fragment.BaseDalbebexFragment

/**
 * Helper class that creates fragment with approved phones settings
 */
internal class PhoneSettingsRouter {

    /**
     * Every call returns a new fragment instance.
     */
    fun createFragment(): BaseDalbebexFragment = PhoneSettingsFragment()
}

/*
 * Builds intents for the phone screens: a plain intent for PhoneSettingsActivity, plus plain and
 * ScreenData-based intents for PhoneListActivity, and the ScreenData that describes the phone list
 * screen.
 */
package kz.albevo.authentication.settings.phone

import android.content.Context
import android.content.Intent

import kz.albevo.authentication.settings.phonelist.presentation.PhoneListActivity
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.utility.putAllFrom

class PhoneSettingsRouter {

    fun createIntent(context: Context): Intent {
        return Intent(context, PhoneSettingsActivity::class.java)
    }

    /**
     * Describes an activity screen under PHONE_LIST_SCREEN_KEY.
     */
    fun createScreenData(): ScreenData {
        return ScreenData(
                type = ScreenType.Activity(),
                key = PHONE_LIST_SCREEN_KEY
        )
    }

    /**
     * Every entry in screenData is copied onto an intent for PhoneListActivity.
     */
    fun createIntent(context: Context, screenData: ScreenData): Intent {
        val intent = Intent(context, PhoneListActivity::class.java)
        intent.putAllFrom(screenData)
        return intent
    }

    fun createPhoneListIntent(context: Context): Intent {
        return Intent(context, PhoneListActivity::class.java)
    }
}

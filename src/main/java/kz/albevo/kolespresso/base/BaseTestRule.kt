/*
 * Activity rule that records intents through IntentsTestRule and gives Koin test access. By
 * default it does not launch the activity and starts with touch mode off.
 */
package kz.albevo.kolespresso.base

import android.app.Activity

import androidx.test.espresso.intent.rule.IntentsTestRule

import org.koin.test.KoinTest

open class BaseTestRule<T : Activity>(
    paramActivity: Class<T>,
    initialTouchMode: Boolean = false,
    launchActivity: Boolean = false
) :
    IntentsTestRule<T>(paramActivity, initialTouchMode, launchActivity), KoinTest

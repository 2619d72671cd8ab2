package kz.albevo.sdk.util.locale.presentation

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import kz.albevo.sdk.util.locale.LocaleContextCompat

import org.koin.android.ext.android.inject

/**
 * Activity whose resources use the locale chosen in the application.
 */
abstract class LocalizedActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        val localeContext by inject<LocaleContextCompat>()
        val context = newBase?.let { localeContext.wrap(it) }
        // Must run before super.attachBaseContext: an override configuration can't be applied
        // after the base context is set.
        applyOverrideConfiguration(context?.resources?.configuration)
        super.attachBaseContext(context)
    }
}

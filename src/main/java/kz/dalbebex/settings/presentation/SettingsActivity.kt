/*
 * Hosts the settings screen and swaps one tagged fragment in its container between a signed-in and
 * a signed-out variant, as the presenter directs. The presenter is asked to check auth on
 * creation, on start while the container is empty, and when a new intent requests login. Back
 * presses and activity results feed auth changes back to the presenter.
 */
package kz.dalbebex.settings.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.settings.domain.SettingsContract
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import org.koin.android.ext.android.inject

private const val FRAGMENT_TAG = "fragment"

class SettingsActivity : BaseDalbebexFragmentActivity(), SettingsContract.View {
    private val presenter : SettingsContract.Presenter by inject()
    private var newIntent: Intent? = null

    /**
     * The intent is kept so that showUnauthorizedScreen can forward its extras, and every back
     * stack entry is popped with one queued pop per entry.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent == null) return

        newIntent = intent
        for (index in 0 until supportFragmentManager.backStackEntryCount) {
            supportFragmentManager.popBackStack()
        }

        if (intent.getBooleanExtra("key_should_open_login", false)) {
            showUnauthorizedScreen(true)
            presenter.onStart()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter.checkAuthState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initToolbar(R.id.activity_settings_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setActionBarTitle(R.string.settings)

        presenter.attachView(this)
        // A restored activity skips this call, because its fragment already exists.
        if (savedInstanceState == null)
            presenter.onStart()
    }

    override fun onStart() {
        super.onStart()
        // If a tagged fragment is already shown, the auth check is skipped, so reloading happens
        // only while the container is empty.
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)?.let { return }

        presenter.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1 finishing with OK counts as a completed login, while request 14 finishing with
        // OK closes the screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            presenter.onAuthorizationSuccess()
        if( requestCode == 14 && resultCode == Activity.RESULT_OK)
            finish()

    }

    override fun onUserTypeError(exception: Exception) {
        if (exception is ResponseException.IncorrectUserTypeException) showToastMessage(exception.message)
        else handleException(exception)
    }

    override fun showAuthorizedScreen() {
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_settings_container_layout)
        // An existing signed-in fragment is left alone, so repeated callbacks do not recreate it.
        if (fragment == null || fragment is SettingsUnauthorizedFragment)
            replaceContentWith(SettingsAuthorizedFragment())
    }

    override fun showUnauthorizedScreen(shouldSendExtras: Boolean) {
        val fragment = SettingsUnauthorizedFragment()
        // The extras come from the intent saved by the most recent onNewIntent, and they are
        // absent if there has been none.
        if (shouldSendExtras) fragment.arguments = newIntent?.extras
        replaceContentWith(fragment)
    }

    /**
     * The fragment always uses the same tag, which is what onStart checks, and the commit runs at
     * once even after the state has been saved.
     */
    private fun replaceContentWith(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_settings_container_layout, fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss()
    }
}

/*
 * Shows the endpoint URLs held by BuildConfigController in editable fields, writes them back on
 * save, and lets the build type be chosen from a spinner. Choosing a different build type stores
 * it in BuildConfigController at once and refills the fields from it. Saving later logs the user
 * out if the spinner listener has set the change flag. Other buttons reset the config, open
 * separate debug screens through routers, throw a test crash, or save and then restart the
 * process. The draft switch writes its preference on every toggle, apart from the Save button.
 */
package kz.dalbebex.ui

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import kz.albevo.devoptions.analyticsevents.presentation.AnalyticsEventsRouter
import kz.albevo.devoptions.headers.presentation.HeadersRouter
import kz.albevo.devoptions.identifiers.presentation.IdentifiersRouter
import kz.albevo.devoptions.remoteconfig.presentation.RemoteConfigValuesRouter
import kz.albevo.sdk.util.Logger
import kz.albevo.webviewlogger.presentation.WebViewLogsRouter
import kz.dalbebex.R
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.core.config.BuildType
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import kotlin.system.exitProcess

class ActivityDevSettings : BaseDalbebexFragmentActivity() {

    private val analyticsEventsRouter: AnalyticsEventsRouter by inject()
    private val webViewLogsRouter: WebViewLogsRouter by inject()
    /**
     * Settings preferences picked by the "settings_pref_key" qualifier. The only key this screen
     * reads or writes is KEY_IS_DRAFT_AVAILABLE.
     */
    private val preferences: SharedPreferences by inject(named("settings_pref_key"))
    private val logoutController: LogoutController by inject()

    /**
     * Built in setupBuildSpinner from the BuildType value strings. It also maps the current build
     * type to its spinner position.
     */
    private lateinit var buildSpinnerAdapter: ArrayAdapter<String>

    /**
     * Written only by BuildTypeItemSelectListener and read by saveDevSettingsFields to decide
     * whether to log out.
     */
    private var isBuildTypeChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_dev_settings)

        initToolbar(R.id.toolbar).apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Developer's menu"
        }

        setupBuildSpinner()
        fillDevSettingsFields()

        findViewById<View>(R.id.save_settings).setOnClickListener {
            saveDevSettingsFields()
        }

        findViewById<View>(R.id.ac_dev_settings_headers_button).setOnClickListener {
            navigateToHeadersActivity()
        }

        findViewById<View>(R.id.ac_dev_settings_identifiers_button).setOnClickListener {
            navigateToIdentifiersActivity()
        }

        findViewById<View>(R.id.ac_dev_settings_remote_values_button).setOnClickListener {
            navigateToRemoteValuesActivity()
        }

        findViewById<View>(R.id.ac_dev_settings_analytics_events_button).setOnClickListener {
            navigateToAnalyticsEventsActivity()
        }

        findViewById<View>(R.id.ac_dev_settings_web_view_logs_button).setOnClickListener {
            navigateToWebViewLogsActivity()
        }

        findViewById<View>(R.id.ac_dev_settings_reset_settings).setOnClickListener {
            resetDevSettings()
        }

        // Saving comes first so the edited endpoints are stored in BuildConfigController before
        // the process is killed.
        findViewById<View>(R.id.ac_dev_settings_save_and_restart).setOnClickListener {
            saveDevSettingsFields()
            restartApp()
        }

        // Logs the exception, then throws it from the click handler. Nothing catches it, so the
        // app crashes with this exception.
        findViewById<View>(R.id.ac_dev_settings_crash).setOnClickListener {
            val exception = Exception("Test exception from Dev Settings")
            Logger.e(TAG, "Test app crash", exception)
            throw exception
        }

        findViewById<SwitchCompat>(R.id.ac_dev_settings_default_draft_switch).run {
            // commit() writes synchronously, so the flag is stored as soon as the switch flips.
            setOnCheckedChangeListener { _, isChecked ->
                preferences.edit().putBoolean(KEY_IS_DRAFT_AVAILABLE, isChecked).commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow, enabled in onCreate, behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sets the spinner's initial position from the current BuildConfigController.buildType.
     * getPosition returns -1 if that value is not among the BuildType values.
     */
    private fun setupBuildSpinner() {
        val buildTypes = BuildType.values().map { it.value }
        buildSpinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, buildTypes)
        buildSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<AppCompatSpinner>(R.id.spinner_settings_builds).run {
            adapter = buildSpinnerAdapter
            setSelection(buildSpinnerAdapter.getPosition(BuildConfigController.buildType.value))
            // The listener is attached after setSelection. Android still reports the initial
            // selection to it after layout, which the equality check in onItemSelected absorbs.
            onItemSelectedListener = BuildTypeItemSelectListener()
        }
    }

    /**
     * Copies each endpoint from BuildConfigController into its field. The draft switch is set from
     * preferences and is off when the key is absent. This is called again after a reset or a build
     * type change so the fields show the new values.
     */
    private fun fillDevSettingsFields() {
        BuildConfigController.run {
            findViewById<EditText>(R.id.edit_api_url).setText(apiEndpoint)
            findViewById<EditText>(R.id.edit_api_pay_url).setText(apiPayEndpoint)
            findViewById<EditText>(R.id.edit_pay_url).setText(payEndpoint)
            findViewById<EditText>(R.id.edit_app_url).setText(appEndpoint)
            findViewById<EditText>(R.id.edit_bff_url).setText(bffEndpoint)
            findViewById<EditText>(R.id.edit_wss_url).setText(websocketEndpoint)
            findViewById<EditText>(R.id.edit_auth_url).setText(authEndpoint)
            findViewById<EditText>(R.id.edit_ms_url).setText(microserviceEndpoint)
            findViewById<EditText>(R.id.edit_webview_url).setText(webviewEndpoint)
            findViewById<EditText>(R.id.edit_website_url).setText(websiteEndoint)
            findViewById<EditText>(R.id.cdn_url_edit).setText(cdnProperty)
            findViewById<EditText>(R.id.edit_messages_api_url).setText(messageEndpoint)
            findViewById<EditText>(R.id.edit_nps_url).setText(npsEndpoint)
        }

        findViewById<SwitchCompat>(R.id.ac_dev_settings_default_draft_switch).isChecked =
            preferences.getBoolean(KEY_IS_DRAFT_AVAILABLE, false)
    }

    /**
     * Stores each field's text as entered, with no checks, then logs out if the listener has set
     * the build type flag. The logout runs after all endpoints are written.
     */
    private fun saveDevSettingsFields() {
        BuildConfigController.apply {
            apiEndpoint = findViewById<TextView>(R.id.edit_api_url).text.toString()
            apiPayEndpoint = findViewById<TextView>(R.id.edit_api_pay_url).text.toString()
            payEndpoint = findViewById<TextView>(R.id.edit_pay_url).text.toString()
            appEndpoint = findViewById<TextView>(R.id.edit_app_url).text.toString()
            bffEndpoint = findViewById<TextView>(R.id.edit_bff_url).text.toString()
            websocketEndpoint = findViewById<TextView>(R.id.edit_wss_url).text.toString()
            microserviceEndpoint = findViewById<TextView>(R.id.edit_ms_url).text.toString()
            authEndpoint = findViewById<TextView>(R.id.edit_auth_url).text.toString()
            webviewEndpoint = findViewById<TextView>(R.id.edit_webview_url).text.toString()
            websiteEndoint = findViewById<TextView>(R.id.edit_website_url).text.toString()
            cdnProperty = findViewById<TextView>(R.id.cdn_url_edit).text.toString()
            messageEndpoint = findViewById<TextView>(R.id.edit_messages_api_url).text.toString()
            npsEndpoint = findViewById<TextView>(R.id.edit_nps_url).text.toString()
        }

        if (isBuildTypeChanged) {
            logoutController.logout()
        }

        showToastMessage(getString(R.string.ac_dev_settings_settings_saved_message), Toast.LENGTH_SHORT)
    }

    /**
     * Refills the fields afterward; otherwise they would still show the values from before the
     * reset.
     */
    private fun resetDevSettings() {
        BuildConfigController.reset()

        fillDevSettingsFields()

        showToastMessage(getString(R.string.ac_dev_settings_settings_reset_message), Toast.LENGTH_SHORT)
    }

    private fun navigateToHeadersActivity() {
        startActivity(HeadersRouter().createIntent(this))
    }

    private fun navigateToIdentifiersActivity() {
        startActivity(IdentifiersRouter().createIntent(this))
    }

    private fun navigateToRemoteValuesActivity() {
        startActivity(RemoteConfigValuesRouter().createIntent(this))
    }

    private fun navigateToAnalyticsEventsActivity() {
        startActivity(analyticsEventsRouter.createIntent(this))
    }

    /**
     * Builds a task-clearing relaunch of the package's launch activity, then ends this process
     * with exitProcess(0). The app then starts again in a new process.
     */
    private fun restartApp() {
        val pm: PackageManager = packageManager
        val intent: Intent? = pm.getLaunchIntentForPackage(packageName)
        val mainIntent: Intent = Intent.makeRestartActivityTask(intent?.component)
        startActivity(mainIntent)
        exitProcess(0)
    }

    private fun navigateToWebViewLogsActivity() {
        startActivity(webViewLogsRouter.createIntent(this))
    }

    /**
     * An inner class, so it can set isBuildTypeChanged and call fillDevSettingsFields on the
     * activity.
     */
    private inner class BuildTypeItemSelectListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A null parent or a non-String item ends the callback with no change.
            val selectedBuildType = parent?.adapter?.getItem(position) as? String ?: return
            // Picking the type that is already active does nothing. This covers the spinner's
            // initial callback, which reports the position set in setupBuildSpinner.
            if (selectedBuildType == BuildConfigController.buildType.value) return

            // Flips the flag that saveDevSettingsFields checks before logging out.
            isBuildTypeChanged = isBuildTypeChanged.not()

            // Converts the adapter string back to a BuildType, then refills the fields from
            // BuildConfigController after the change.
            BuildConfigController.buildType = BuildType.fromStringValue(selectedBuildType)
            fillDevSettingsFields()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // nothing
        }
    }
}

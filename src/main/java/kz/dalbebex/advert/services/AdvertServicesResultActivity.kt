/*
 * Shows a result screen whose title and description are URL-decoded from intent extras, and sends
 * the user to the profile deep link on OK or back. onCreate must call getDataFromExtra before
 * initView, because initView reads the lateinit fields it fills.
 */
package kz.dalbebex.advert.services

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import java.net.URLDecoder
import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.dalbebex.R
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import org.koin.android.ext.android.get

class AdvertServicesResultActivity : BaseDalbebexFragmentActivity() {
    private lateinit var titleText: String
    private lateinit var descText: String

    private val appLaunchAnalyticsLogger: AppLaunchAnalyticsLogger = get()

    /**
     * The base class handles the press first, then the profile screen is still launched and this
     * activity finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        goToProfileScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_create_result)

        getDataFromExtra()
        initView()
        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)
    }

    private fun goToProfileScreen() {
        val packageShowMode = intent.getStringExtra("packageShowMode")
        val intentUri = Intent(Intent.ACTION_VIEW).apply {
            // NEW_TASK with CLEAR_TASK drops the current task, so the profile screen becomes the
            // root and this screen cannot be returned to.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            data = Uri.parse("dalbebex://my")
        }
        // Only the "create" mode tags the launch with a source extra; any other or missing mode
        // omits it.
        if (packageShowMode == "create") {
            intentUri.putExtra("source", "AdvertServicesResultActivity")
        }
        startActivity(intentUri)
        finish()
    }

    private fun getDataFromExtra() {
        // Percent-decoding turns "%20" and "+" into spaces before display.
        titleText = URLDecoder.decode(intent.getStringExtra(TITLE), ENC)
        descText = URLDecoder.decode(intent.getStringExtra(DESCRIPTION), ENC)
    }

    private fun initView() {
        findViewById<TextView>(R.id.activity_advert_create_result_title).text = titleText
        // The description arrives with escaped "\n" sequences instead of real line breaks
        findViewById<TextView>(R.id.activity_advert_create_result_description).text =
            descText.replace("\\n", System.getProperty(LINE_SEPARATOR_PROPERTY).orEmpty())
        findViewById<AppCompatButton>(R.id.activity_advert_create_result_button_ok).setOnClickListener { goToProfileScreen() }
    }
}

private const val TITLE = "title"

private const val DESCRIPTION = "description"

/**
 * Charset used to decode both the title and description extras.
 */
private const val ENC = "UTF-8"

private const val LINE_SEPARATOR_PROPERTY = "line.separator"

/*
 * Full-screen details screen for one log: it takes the log key from its intent extra, hands it to
 * the view model and renders the observed page content in Compose. Long-pressing text copies it to
 * the clipboard.
 */
package kz.albevo.webviewlogger.presentation.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WebViewLogDetailsActivity : AppCompatActivity() {

    private val viewModel: WebViewLogDetailsViewModel by viewModel {
        // A missing extra becomes an empty string rather than null.
        parametersOf(intent.getStringExtra(KEY_URL_FROM_LOG).orEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        setContent {

            // Null until the LiveData emits; that case is shown as an empty map.
            val pageContent by viewModel.pageContentLiveData.observeAsState()
            WebViewLogsDetailsContent(
                onBackPressed = {
                    onBackPressed()
                }, logData = pageContent ?: emptyMap(),
                onTextLongClicked = ::copyToClipboard
            )
        }
    }


    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Копировать", text)
        clipboard.setPrimaryClip(clip)

        // A short toast confirms the copy.
        Toast.makeText(this, "Скопировано", Toast.LENGTH_SHORT).show()
    }
}

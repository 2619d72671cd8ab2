/*
 * Form that passes the raw text of its two fields to ReportBugViewModel and shows the state it
 * publishes. While a report is sending, a progress bar is shown and the send button is disabled. A
 * field the view model finds empty gets an error, and the result is shown as a toast. Only a
 * successful send closes the screen.
 */
package kz.dalbebex.bugreport

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kz.dalbebex.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Form for reporting a bug: e-mail and description, sent to support.
 */
class ReportBugActivity : AppCompatActivity() {

    private val viewModel: ReportBugViewModel by viewModel()

    private lateinit var emailView: EditText
    private lateinit var emailLabel: TextView
    private lateinit var textView: EditText
    private lateinit var textLabel: TextView
    private lateinit var sendButton: Button
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_bug)
        emailView = findViewById(R.id.activity_report_bug_email)
        emailLabel = findViewById(R.id.activity_report_bug_email_label)
        textView = findViewById(R.id.activity_report_bug_text)
        textLabel = findViewById(R.id.activity_report_bug_text_label)
        sendButton = findViewById(R.id.activity_report_bug_leave_bug)
        progressBar = findViewById(R.id.activity_report_bug_progress_bar)

        // The field text is sent untrimmed; trimming and the empty checks belong to the view
        // model.
        sendButton.setOnClickListener {
            viewModel.onSendClicked(emailView.text.toString(), textView.text.toString())
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.progressLiveData.observe(this) { inProgress ->
            progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
            // While sending, the button is disabled, which blocks repeated sends from the screen
            // as well as in the view model.
            sendButton.isEnabled = !inProgress
        }
        // A false value clears an error shown before, so it disappears once the field is filled
        // and sent again.
        viewModel.emailEmptyLiveData.observe(this) { isEmpty ->
            emailView.error = if (isEmpty) getString(R.string.activity_report_bug_field_empty) else null
        }
        viewModel.textEmptyLiveData.observe(this) { isEmpty ->
            textView.error = if (isEmpty) getString(R.string.activity_report_bug_field_empty) else null
        }
        viewModel.resultLiveData.observe(this) { isSent ->
            if (isSent) {
                Toast.makeText(this, R.string.activity_report_bug_sent, Toast.LENGTH_LONG).show()
                // The screen closes only after a successful send; after a failure it stays open
                // with the text as entered, so the user can send again.
                finish()
            } else {
                Toast.makeText(this, R.string.activity_report_bug_error, Toast.LENGTH_LONG).show()
            }
        }
    }
}

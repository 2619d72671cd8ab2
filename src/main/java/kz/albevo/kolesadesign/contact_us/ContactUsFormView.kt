/*
 * Hosts a contact form with an email field, a hidden email alert text, a message field and a send
 * button, all taken from one inflated layout. Hints and button text are first read from XML styled
 * attributes and can then be replaced through setup, which also attaches the listener. Each
 * field's background moves among default, focused and error drawables, and its tag holds the id of
 * the current drawable. Pressing send runs validation, and only a passing form hands the email and
 * message texts to the listener. The listener is cleared on detach, so sends after that reach
 * nobody until setup is called again.
 */
package kz.albevo.kolesadesign.contact_us

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.show

/**
 * Форма для отправки жалоб и предложений в поддержку
 */
class ContactUsFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener,
    View.OnFocusChangeListener {

    companion object {

        /**
         * Overrides any hint, alert text and button text read from XML attributes, stores the
         * listener, and returns this same view so calls can be chained.
         */
        fun ContactUsFormView.setup(
            emailHint: String,
            emailAlertText: String,
            messageHint: String,
            buttonText: String,
            listener: ContactUsFormListener
        ) = apply {
            setEmailHint(emailHint)
            setEmailAlertText(emailAlertText)
            setMessageHint(messageHint)
            setButtonText(buttonText)
            setButtonListener(listener)
        }
    }

    private lateinit var emailEditText: EditText
    private lateinit var emailAlertTextView: TextView
    private lateinit var messageEditText: EditText
    private lateinit var sendButton: Button
    /**
     * Set only through setup and nulled on detach; while it is null, a valid send is silently
     * dropped.
     */
    private var contactUsFormListener: ContactUsFormListener? = null

    /**
     * The order is required: initViews assigns the lateinit fields that setupAttributes then
     * writes, so swapping them throws UninitializedPropertyAccessException.
     */
    init {
        inflate(context, R.layout.layout_contact_us_form, this)
        initViews(this)
        setupAttributes(attrs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        contactUsFormListener = null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.contact_us_form_send_button -> onSendButtonClicked()
        }
    }

    /**
     * Losing focus restores the default background, which also clears an error background left by
     * a failed validation.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            view?.let { setFocusedBackground(it) }
        } else {
            view?.let { setDefaultBackground(it) }
        }
    }

    fun setEmailText(email: String) {
        emailEditText.setText(email)
    }

    private fun setEmailHint(emailHint: String) {
        emailEditText.hint = emailHint
    }

    private fun setEmailAlertText(alertText: String) {
        emailAlertTextView.text = alertText
    }

    private fun setMessageHint(messageHint: String) {
        messageEditText.hint = messageHint
    }

    private fun setButtonText(buttonText: String) {
        sendButton.text = buttonText
    }

    private fun setButtonListener(listener: ContactUsFormListener) {
        contactUsFormListener = listener
    }

    private fun initViews(contactUsFormView: ContactUsFormView) {
        emailEditText = contactUsFormView.findViewById(R.id.contact_us_form_email_edittext)
        emailAlertTextView = contactUsFormView.findViewById(R.id.contact_us_form_email_alert_text)
        messageEditText = contactUsFormView.findViewById(R.id.contact_us_form_message_edittext)
        sendButton = contactUsFormView.findViewById(R.id.contact_us_form_send_button)
        sendButton.setOnClickListener(this)
        emailAlertTextView.gone()
        setDefaultBackground(emailEditText)
        setDefaultBackground(messageEditText)
        emailEditText.onFocusChangeListener = this
        messageEditText.onFocusChangeListener = this
        // Any edit switches the field to the focused background, so an error highlight disappears
        // as soon as the user starts typing.
        emailEditText.setOnTextChanged {
            setFocusedBackground(emailEditText)
        }
        messageEditText.setOnTextChanged {
            setFocusedBackground(messageEditText)
        }
    }

    /**
     * An attribute missing from the XML makes getString return null, which clears that hint or
     * text; recycle must come after every read.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        val a = context.theme
            .obtainStyledAttributes(attrs, R.styleable.ContactUsFormView, 0, 0)
        emailEditText.hint = a.getString(R.styleable.ContactUsFormView_email)
        messageEditText.hint = a.getString(R.styleable.ContactUsFormView_message)
        sendButton.text = a.getString(R.styleable.ContactUsFormView_sendButtonText)
        a.recycle()
    }

    private fun onSendButtonClicked() {
        if (!validateInputData()) return
        contactUsFormListener?.also {
            val email = emailEditText.text.toString()
            val message = messageEditText.text.toString()
            it.onSendButtonClick(email, message)
        }
    }

    /**
     * For example, empty email and empty message marks both fields as errors and returns before
     * touching the alert, so its visibility stays as it was. An invalid email with an empty
     * message marks both and shows the alert. A valid email with an empty message marks only the
     * message and hides the alert.
     */
    private fun validateInputData(): Boolean {
        // Resetting both fields first keeps error marks from an earlier attempt from carrying over
        // to fields that are now valid.
        setDefaultBackground(emailEditText)
        setDefaultBackground(messageEditText)
        if (emailEditText.text.isEmpty() && messageEditText.text.isEmpty()) {
            setErrorBackground(emailEditText)
            setErrorBackground(messageEditText)
            return false
        }
        if (!Utils.isValidEmail(emailEditText.text)) {
            setErrorBackground(emailEditText)
            emailAlertTextView.show()
            if (messageEditText.text.isEmpty()) {
                setErrorBackground(messageEditText)
            }
            return false
        }
        if (messageEditText.text.isEmpty()) {
            setErrorBackground(messageEditText)
            emailAlertTextView.gone()
            return false
        }
        emailAlertTextView.gone()
        return true
    }

    private fun setErrorBackground(view: View) {
        view.background = view.resources.getDrawable(R.drawable.bg_edit_text_error)
        // The tag stores the resource id of the drawable just applied, so a field's current state
        // can be read back from the view.
        view.tag = R.drawable.bg_edit_text_error
    }

    private fun setDefaultBackground(view: View) {
        view.background = view.resources.getDrawable(R.drawable.bg_edit_text)
        view.tag = R.drawable.bg_edit_text
    }

    private fun setFocusedBackground(view: View) {
        view.background = view.resources.getDrawable(R.drawable.bg_edit_text_focused)
        view.tag = R.drawable.bg_edit_text_focused
    }
}

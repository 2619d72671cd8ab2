/*
 * Drives the user-type section of a contacts form: an owner switch, a specialist/company choice, a
 * name field and an email field. bind() sets the starting state from UserInfo. An existing
 * specialist or company user gets a read-only summary line and a locked name field; anyone else
 * gets the owner switch. After that, the switch and option listeners rebuild the labels, warnings
 * and email visibility. Each change reports the numeric type through Callback.onUserTypeChanged,
 * and the listeners also send a display string through sendUserTypeChangedEvent. Both fields are
 * rendered by their own TextFieldUiBinder, rebound through fillNameEditText and fillEmailEditText.
 */
package kz.dalbebex.post.presentation.contacts.details

import android.app.Activity
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.UserInfo
import kz.dalbebex.post.presentation.recyclerview.TextFieldUiBinder
import kz.dalbebex.ui.widget.UserTypeView
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

/**
 * Used as the email field's label in every fillEmailEditText call.
 */
private const val EMAIL = "Email"

// User type codes: 1 - owner, 2 - specialist, 3 - company.
class UserTypeUiBinder(
    view: View,
    activity: Activity,
    private val callback: Callback,
) : View.OnClickListener, CompoundButton.OnCheckedChangeListener, UserTypeView.OnCheckedChangeListener {

    private val resources = activity.resources
    /**
     * Lazy, so the string is read on first use by bind, the option listener or the warning text.
     */
    private val userTypeSpec by lazy { resources.getString(R.string.owner_type_specialist) }
    private val userTypeCompany by lazy { resources.getString(R.string.owner_type_company) }

    private val userTypeTextView: TextView = view.findViewById(R.id.fragment_contacts_details_user_type_textview)
    private val ownerContainer: View = view.findViewById(R.id.layout_post_advert_contacts_owner_block_container)
    private val ownerSwitch: SwitchCompat = view.findViewById(R.id.layout_contacts_owner_switch)
    private val ownerContainerDivider: View = view.findViewById(R.id.layout_contacts_form_user_status_divider)
    /**
     * Holds the specialist/company options; hidden while the owner switch is on and shown when it
     * is off.
     */
    private val userTypesContainer: View = view.findViewById(R.id.layout_contacts_spec_or_company_status_view_container)
    private val specRadioButton: UserTypeView = view.findViewById(R.id.layout_contacts_spec_or_company_status_view_spec_radiobutton)
    private val companyRadioButton: UserTypeView = view.findViewById(R.id.layout_contacts_spec_or_company_status_view_company_radiobutton)
    private val userStatusWarningTextView: TextView = view.findViewById(R.id.layout_contacts_spec_or_company_status_view_warning_text)

    private val nameTextLayout: OutlinedEditTextLayout = view.findViewById(R.id.fragment_contacts_details_name)
    private val nameLabelView: TextView = nameTextLayout.findViewById(R.id.parameter_item_text_field_label)
    /**
     * Looked up in the root view rather than inside nameTextLayout. Its visibility is changed by
     * the text watcher below, by showError and by fillNameEditText.
     */
    private val nameWarningTextView: TextView = view.findViewById(R.id.parameter_item_text_field_warning)

    private val emailTextLayout: OutlinedEditTextLayout = view.findViewById(R.id.fragment_contacts_details_email)
    private val emailLabelView: TextView = emailTextLayout.findViewById(R.id.parameter_item_text_field_label)

    private val nameTextFieldUiBinder: TextFieldUiBinder
    private val emailTextFieldUiBinder: TextFieldUiBinder

    /**
     * This one object is the listener for the row click, the switch and both options; each handler
     * picks its case by view id or by the interface method called.
     */
    init {
        ownerContainer.setOnClickListener(this)
        ownerSwitch.setOnCheckedChangeListener(this)

        specRadioButton.setOnCheckedChangedListener(this)
        companyRadioButton.setOnCheckedChangedListener(this)

        nameTextFieldUiBinder = TextFieldUiBinder(nameLabelView, nameTextLayout)
        nameTextLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any change to the name text shows the warning view again, so a hide done by
            // showError or a blank warningText lasts only until the next edit.
            override fun afterTextChanged(s: Editable?) {
                nameWarningTextView.visible()
            }
        })
        emailTextFieldUiBinder = TextFieldUiBinder(emailLabelView, emailTextLayout)
    }

    /**
     * Tapping anywhere on the owner row flips the switch, which then runs onCheckedChanged.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_post_advert_contacts_owner_block_container -> {
                ownerSwitch.toggle()
            }
        }
    }

    /**
     * On: owner (type 1), which hides the options, makes the name optional and hides email. Off:
     * this branch reports no type itself. It checks the specialist option and shows the email
     * field.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            userTypesContainer.gone()
            ownerContainerDivider.visible()
            callback.onUserTypeChanged(1)
            callback.sendUserTypeChangedEvent(resources.getString(R.string.owner_type_default))
            val nameHint = resources.getString(R.string.ab_test_user_type_name_label)
            fillNameEditText(nameHint, isRequired = false)
            emailTextLayout.setGone()
        } else {
            userTypesContainer.visible()
            ownerContainerDivider.gone()
            specRadioButton.isChecked = true
            emailTextLayout.setVisible()
            fillEmailEditText(EMAIL)
        }
    }

    override fun onUserTypeRadioChanged(view: View, isChecked: Boolean) {
        when (view.id) {
            R.id.layout_contacts_spec_or_company_status_view_company_radiobutton -> {
                if (!isChecked) return

                specRadioButton.isChecked = !isChecked
                callback.onUserTypeChanged(3)
                callback.sendUserTypeChangedEvent(userTypeCompany)
                // The company name label and its subtitle warning replace whatever the specialist
                // or owner setup put there.
                val nameHint = resources.getString(R.string.fragment_create_advert_contacts_user_type_company_input_field_name_title)
                fillNameEditText(
                    name = nameHint,
                    warningText = resources.getString(R.string.fragment_create_advert_contacts_user_type_company_input_field_name_subtitle)
                )
                fillEmailEditText(EMAIL)
                configureUserTypeWarningText(userTypeCompany)
            }
            R.id.layout_contacts_spec_or_company_status_view_spec_radiobutton -> {
                if (!isChecked) return

                companyRadioButton.isChecked = !isChecked
                callback.onUserTypeChanged(2)
                callback.sendUserTypeChangedEvent(userTypeSpec)
                val nameHint = resources.getString(R.string.name_and_surname)
                fillNameEditText(
                    name = nameHint,
                    warningText = resources.getString(R.string.user_type_name_suggest)
                )
                configureUserTypeWarningText(userTypeSpec)
                fillEmailEditText(EMAIL)
            }
        }
    }

    /**
     * A null currentUser or any type other than 2 or 3 takes the owner branch. This method calls
     * onUserTypeChanged but never sendUserTypeChangedEvent.
     */
    fun bind(data: UserInfo) {
        when (data.currentUser?.type) {
            2 -> {
                showUserTypeText(userTypeSpec)
                fillNameEditText(
                    resources.getString(R.string.name_and_surname),
                    data.currentUser!!.name,
                    isRequired = false,
                    isEnabled = false
                )
                callback.onUserTypeChanged(2)

                // The third argument makes email required only when it is null or blank. The
                // fourth (isEnabled = false) locks it only when it has text. Example: email "" →
                // required and still editable; "a@b" → optional and locked.
                fillEmailEditText(
                    EMAIL,
                    data.email,
                    data.email.isNullOrBlank(),
                    false,
                )
                emailTextLayout.setVisible()
            }
            3 -> {
                showUserTypeText(userTypeCompany)
                fillNameEditText(
                    resources.getString(R.string.fragment_create_advert_contacts_user_type_company_input_field_name_title),
                    data.currentUser!!.name,
                    isRequired = false,
                    isEnabled = false
                )
                callback.onUserTypeChanged(3)
                emailTextLayout.setVisible()
                fillEmailEditText(
                    EMAIL,
                    data.email,
                    data.email.isNullOrBlank(),
                    false,
                )
            }
            else -> {
                ownerContainer.visible()
                val nameHint = resources.getString(R.string.ab_test_user_type_name_label)
                // The owner path fills the name from displayName, not currentUser.name, and leaves
                // it editable.
                fillNameEditText(nameHint, data.displayName, isRequired = false)
                callback.onUserTypeChanged(1)
                emailTextLayout.setGone()
            }
        }
    }

    /**
     * The error replaces the helper warning so the two don't show under the name field together.
     */
    fun showError(errorText: String) {
        nameTextLayout.showError(errorText)
        nameWarningTextView.gone()
    }

    /**
     * Always makes the name field visible and rebinds it under field name "user_name" with a fixed
     * hint. Passing isEnabled = true does not undo an earlier disableEditText call.
     */
    private fun fillNameEditText(
        name: String,
        text: String? = null,
        isRequired: Boolean = true,
        isEnabled: Boolean = true,
        warningText: String? = null
    ) {
        nameTextLayout.setVisible()
        nameTextFieldUiBinder.bind(
            TextField(name = "user_name", label = name, isRequired = isRequired, text = text, hint = resources.getString(R.string.user_type_name_hint))
        )
        // A null or blank warning hides the view. Otherwise the view shows the new text.
        if (warningText.isNullOrBlank())
            nameWarningTextView.gone()
        else {
            nameWarningTextView.visible()
            nameWarningTextView.text = warningText
        }
        if (!isEnabled) {
            disableEditText(nameTextLayout.editText)
        }
    }

    private fun fillEmailEditText(
        name: String,
        text: String? = null,
        isRequired: Boolean = true,
        isEnabled: Boolean = true
    ) {
        emailTextFieldUiBinder.bind(
            TextField(name = "email", label = name, isRequired = isRequired, text = text)
        )
        // Both conditions are needed: a locked but empty email stays editable so the user can
        // still enter one.
        if (!isEnabled && !text.isNullOrBlank()) {
            disableEditText(emailTextLayout.editText)
        }
    }

    /**
     * apply returns the TextView. The icon and visibility are set every time this is called.
     */
    private fun showUserTypeText(userTypeText: String) = userTypeTextView.apply {
        val message = resources.getString(R.string.fragment_create_advert_contacts_user_type_already_selected_switch_fmt, userTypeText)
        text = createSwitchUserTypeSpannableText(message)
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_identification, 0, 0, 0)
        visible()
    }

    private fun configureUserTypeWarningText(userType: String) {
        // The chosen type name is placed into a format string, so the warning text follows the
        // selected option.
        userStatusWarningTextView.text = userStatusWarningTextView.resources.getString(R.string.post_user_type_warning_fmt, userType)
    }

    // Makes the text between the guillemets bold.
    private fun createSwitchUserTypeSpannableText(text: String): SpannableString {
        val spanText = SpannableString(text)
        // Bolds from just after the first « up to the first ». Example: "a «bc» d" has « at 2 and
        // » at 5, so span 3..5 covers "bc".
        spanText.setSpan(StyleSpan(Typeface.BOLD), text.indexOf("\u00ab") + 1, text.indexOf("\u00bb"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spanText
    }

    /**
     * Turning off focus as well as enabled keeps the field from taking focus or typing. Nothing in
     * this class turns these back on.
     */
    private fun disableEditText(editText: EditText?) {
        editText?.isEnabled = false
        editText?.isFocusable = false
        editText?.isFocusableInTouchMode = false
    }

    /**
     * onUserTypeChanged gets the code 1, 2 or 3. sendUserTypeChangedEvent gets a display string,
     * and only from the switch and option listeners.
     */
    interface Callback {
        fun onUserTypeChanged(userType: Int)

        fun sendUserTypeChangedEvent(userType: String)
    }
}

/*
 * Drives the user-type block of a contact form: the owner switch, the specialist and company
 * options, and the name and email fields below them. The constructor looks up every view,
 * registers this object as the click and check listener, and wraps the name and email layouts in
 * two TextFieldUiBinder instances. bind() sets the first state from UserInfo. After that, switch
 * and option events rebind the fields, show or hide containers, and report a numeric type (1, 2 or
 * 3) plus a display string to Callback. The name field's label, hint and warning depend on whether
 * nameFieldVariant equals VARIANT_A.
 */
package kz.dalbebex.post.presentation.contacts.presentation.details

import android.app.Activity
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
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
/**
 * Compared with nameFieldVariant. Any other value, including an empty one, selects the alternate
 * name strings.
 */
private const val VARIANT_A = "a"

/**
 * All views are resolved once, at construction, from the given root. The layout must already be
 * inflated and contain every id used below.
 */
class UserTypeUiBinder(
    view: View,
    activity: Activity,
    private val callback: Callback,
    private val nameFieldVariant: String
) : View.OnClickListener, CompoundButton.OnCheckedChangeListener, UserTypeView.OnCheckedChangeListener {
    private val resources = activity.resources
    private val userTypeTextView =
        view.findViewById<TextView>(R.id.fragment_contacts_details_user_type_textview)
    private val ownerContainer =
        view.findViewById<View>(R.id.layout_post_advert_contacts_owner_block_container)
    private val ownerSwitch =
        view.findViewById<SwitchCompat>(R.id.layout_contacts_owner_switch)
    private val ownerContainerDivider =
        view.findViewById<View>(R.id.layout_contacts_form_user_status_divider)
    private val userTypesContainer =
        view.findViewById<View>(R.id.layout_contacts_spec_or_company_status_view_container)
    private val specRadioButton =
        view.findViewById<UserTypeView>(R.id.layout_contacts_spec_or_company_status_view_spec_radiobutton)
    private val companyRadioButton =
        view.findViewById<UserTypeView>(R.id.layout_contacts_spec_or_company_status_view_company_radiobutton)
    private val userStatusWarningTextView =
        view.findViewById<TextView>(R.id.layout_contacts_spec_or_company_status_view_warning_text)

    private val nameTextLayout =
        view.findViewById<OutlinedEditTextLayout>(R.id.fragment_contacts_details_name)
    private val nameLabelView =
        nameTextLayout.findViewById<TextView>(R.id.parameter_item_text_field_label)
    private val nameWarningTextView =
        view.findViewById<TextView>(R.id.parameter_item_text_field_warning)

    private val emailTextLayout =
        view.findViewById<OutlinedEditTextLayout>(R.id.fragment_contacts_details_email)
    private val emailLabelView =
        emailTextLayout.findViewById<TextView>(R.id.parameter_item_text_field_label)
    /**
     * Resolved on first use. These display strings are both shown to the user and passed to
     * Callback.sendUserTypeChangedEvent.
     */
    private val userTypeSpec: String by lazy {
        resources.getString(R.string.owner_type_specialist)
    }
    private val userTypeCompany: String by lazy {
        resources.getString(R.string.owner_type_company)
    }
    private val userTypeCheckedSpec: String by lazy {
        resources.getString(R.string.owner_type_specialist_checked)
    }
    private val userTypeCheckedCompany: String by lazy {
        resources.getString(R.string.owner_type_company_checked)
    }
    /**
     * Each binder pairs a label view with its layout. fillNameEditText and fillEmailEditText bind
     * fresh TextField data through them on every state change.
     */
    private val nameTextFieldUiBinder = TextFieldUiBinder(nameLabelView, nameTextLayout)
    private val emailTextFieldUiBinder = TextFieldUiBinder(emailLabelView, emailTextLayout)

    /**
     * One object serves as the listener for the container click, the switch, and both options, so
     * every event comes back into this class.
     */
    init {
        ownerContainer.setOnClickListener(this)
        ownerSwitch.setOnCheckedChangeListener(this)
        specRadioButton.setOnCheckedChangedListener(this)
        companyRadioButton.setOnCheckedChangedListener(this)

        // Show the name warning again whenever the name is edited
        nameTextLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Runs on every edit and undoes the gone() from showError, so the hint text returns
            // once the user starts correcting the name.
            override fun afterTextChanged(s: Editable?) {
                nameWarningTextView.visible()
            }
        })
    }

    override fun onClick(v: View?) {
        // Only the owner container id is handled. Tapping the row toggles the switch, which then
        // goes through onCheckedChanged.
        when (v?.id) {
            R.id.layout_post_advert_contacts_owner_block_container ->
                ownerSwitch.toggle()
        }
    }

    /**
     * Checked means owner mode (type 1): the type options are hidden and email is removed.
     * Unchecked shows the options and preselects specialist.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            userTypesContainer.gone()
            ownerContainerDivider.visible()
            callback.onUserTypeChanged(1)
            callback.sendUserTypeChangedEvent(resources.getString(R.string.owner_type_default))
            // isUser = true lets nameHint pick the variant-specific hint. nameLabel and
            // warningText also vary by variant.
            fillNameEditText(
                label = nameLabel,
                warningText = warningText,
                isUser = true
            )
            emailTextLayout.setGone()
        } else {
            userTypesContainer.visible()
            ownerContainerDivider.gone()
            // Preselecting specialist means leaving owner mode never leaves both options
            // unchecked.
            specRadioButton.isChecked = true
            emailTextLayout.setVisible()
            fillEmailEditText(EMAIL)
        }
    }

    /**
     * Keeps the two options mutually exclusive. The newly checked option clears the other one,
     * then reports its type and relabels the name field.
     */
    override fun onUserTypeRadioChanged(view: View, isChecked: Boolean) {
        when (view.id) {
            R.id.layout_contacts_spec_or_company_status_view_spec_radiobutton -> {
                // Uncheck events are ignored. Clearing the other option at the next line therefore
                // does not report a second type change.
                if (!isChecked) return
                companyRadioButton.isChecked = !isChecked
                callback.onUserTypeChanged(2)
                callback.sendUserTypeChangedEvent(userTypeSpec)
                fillNameEditText(
                    resources.getString(kz.dalbebex.R.string.name_and_surname),
                    warningText = resources.getString(
                        kz.dalbebex.R.string.user_type_name_suggest
                    )
                )
                configureUserTypeWarningText(userTypeSpec)
                fillEmailEditText(EMAIL)
            }
            R.id.layout_contacts_spec_or_company_status_view_company_radiobutton -> {
                if (!isChecked) return
                // Mirrors the specialist branch, but reports type 3 and uses the company name
                // title and subtitle.
                specRadioButton.isChecked = !isChecked
                callback.onUserTypeChanged(3)
                callback.sendUserTypeChangedEvent(userTypeCompany)
                fillNameEditText(
                    resources.getString(kz.dalbebex.R.string.fragment_create_advert_contacts_user_type_company_input_field_name_title),
                    warningText = resources.getString(kz.dalbebex.R.string.fragment_create_advert_contacts_user_type_company_input_field_name_subtitle)
                )
                fillEmailEditText(EMAIL)
                configureUserTypeWarningText(userTypeCompany)
            }
        }
    }

    fun bind(data: UserInfo) {
        when (data.currentUser?.type) {
            2 -> {
                showUserTypeText(
                    userTypeText = userTypeSpec,
                    userTypeCheckedText = userTypeCheckedSpec,
                    isChecked = data.currentUser!!.status == 3
                )
                fillNameEditText(
                    label = resources.getString(kz.dalbebex.R.string.name_and_surname),
                    name = data.currentUser!!.name,
                    isRequired = false,
                    isEnabled = false
                )
                callback.onUserTypeChanged(2)
                fillEmailEditText(EMAIL, data.email, data.email.isNullOrBlank(), false)
                emailTextLayout.setVisible()
            }
            3 -> {
                showUserTypeText(
                    userTypeText = userTypeCompany,
                    userTypeCheckedText = userTypeCheckedCompany,
                    isChecked = data.currentUser!!.status == 3
                )
                fillNameEditText(
                    label = resources.getString(R.string.fragment_create_advert_contacts_user_type_company_input_field_name_title),
                    name = data.currentUser!!.name,
                    isRequired = false,
                    isEnabled = false
                )
                callback.onUserTypeChanged(3)
                emailTextLayout.setVisible()
                fillEmailEditText(EMAIL, data.email, data.email.isNullOrBlank(), false)
            }
            else -> {
                ownerContainer.visible()
                fillNameEditText(
                    label = nameLabel,
                    name = data.currentUser?.name,
                    warningText = warningText,
                    isUser = true
                )
                callback.onUserTypeChanged(1)
                emailTextLayout.setGone()
            }
        }
    }

    /**
     * Hides the warning so only the error is visible. The next edit brings the warning back
     * through the TextWatcher.
     */
    fun showError(errorText: String) {
        nameTextLayout.showError(errorText)
        nameWarningTextView.gone()
    }

    /**
     * The layout is made visible on every call. A blank or null warningText hides the warning view
     * instead of showing empty text.
     */
    private fun fillNameEditText(
        label: String,
        name: String? = null,
        isRequired: Boolean = true,
        warningText: String? = null,
        isEnabled: Boolean = true,
        isUser: Boolean = false
    ) {
        nameTextLayout.setVisible()
        nameTextFieldUiBinder.bind(
            TextField(
                name = "user_name",
                label = label,
                isRequired = isRequired,
                hint = nameHint(isUser),
                text = name
            )
        )
        if (warningText.isNullOrBlank()) {
            nameWarningTextView.gone()
        } else {
            nameWarningTextView.visible()
            nameWarningTextView.text = warningText
        }
        // Disabling is one-way. Nothing in this class re-enables the field, so later rebinds leave
        // it locked.
        if (!isEnabled) {
            nameTextLayout.editText.disable()
        }
    }

    private fun fillEmailEditText(
        label: String,
        email: String? = null,
        isRequired: Boolean = true,
        isEnabled: Boolean = true
    ) {
        emailTextFieldUiBinder.bind(
            TextField(
                name = "email",
                label = label,
                isRequired = isRequired,
                text = email
            )
        )
        // A blank email is never locked, even when isEnabled is false, so the user can still enter
        // one.
        if (!isEnabled && !email.isNullOrBlank()) {
            emailTextLayout.editText.disable()
        }
    }

    /**
     * Both branches format the same template, with either the checked or the plain type text, and
     * set the icon on the start side. The TextView is returned but bind() does not use it.
     */
    private fun showUserTypeText(
        userTypeText: String,
        userTypeCheckedText: String,
        isChecked: Boolean
    ): TextView =
        userTypeTextView.apply {
            if (isChecked) {
                text = createSwitchUserTypeSpannableText(
                    resources.getString(
                        kz.dalbebex.R.string.fragment_create_advert_contacts_user_type_already_selected_switch_fmt,
                        userTypeCheckedText
                    )
                )
                setCompoundDrawablesWithIntrinsicBounds(
                    kz.dalbebex.R.drawable.ic_checked_small,
                    0,
                    0,
                    0
                )
            } else {
                text = createSwitchUserTypeSpannableText(
                    resources.getString(
                        kz.dalbebex.R.string.fragment_create_advert_contacts_user_type_already_selected_switch_fmt,
                        userTypeText
                    )
                )
                setCompoundDrawablesWithIntrinsicBounds(
                    kz.dalbebex.R.drawable.ic_identification,
                    0,
                    0,
                    0
                )
            }
            visible()
        }

    private fun configureUserTypeWarningText(userType: String) {
        userStatusWarningTextView.text = userStatusWarningTextView.resources.getString(
            R.string.post_user_type_warning_fmt, userType
        )
    }

    /**
     * Bolds the text between the first « and the first ». For "a «b» c", the start is 2 + 1 = 3
     * and the end is 4, so only "b" is bold. The formatted string must contain both marks with «
     * before ».
     */
    private fun createSwitchUserTypeSpannableText(text: String): SpannableString =
        SpannableString(text).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                text.indexOf("«") + 1,
                text.indexOf("»"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

    /**
     * Null-safe because OutlinedEditTextLayout.editText is nullable here. Clearing focusability as
     * well stops the field from taking focus or the keyboard.
     */
    private fun EditText?.disable() {
        this?.isEnabled = false
        this?.isFocusable = false
        this?.isFocusableInTouchMode = false
    }

    /**
     * Only a user-mode field under a non-A variant gets the alternate hint. Specialist and company
     * fields always use the standard hint.
     */
    private fun nameHint(isUser: Boolean): String =
        if (nameFieldVariant == VARIANT_A || !isUser) {
            resources.getString(R.string.user_type_name_hint)
        } else {
            resources.getString(R.string.ab_test_user_type_name_hint)
        }

    /**
     * A getter, so the string is looked up again on each access rather than cached.
     */
    private val nameLabel: String
        get() = if (nameFieldVariant == VARIANT_A) {
            resources.getString(R.string.name)
        } else {
            resources.getString(R.string.ab_test_user_type_name_label)
        }

    /**
     * Null under non-A variants, which makes fillNameEditText hide the warning in owner mode.
     */
    private val warningText: String?
        get() = if (nameFieldVariant == VARIANT_A) {
            resources.getString(R.string.user_type_name_not_shown)
        } else {
            null
        }

    /**
     * onUserTypeChanged receives 1 for owner, 2 for specialist and 3 for company.
     * sendUserTypeChangedEvent receives the matching display string, with owner_type_default used
     * in owner mode.
     */
    interface Callback {

        fun onUserTypeChanged(userType: Int)

        fun sendUserTypeChangedEvent(userType: String)
    }
}

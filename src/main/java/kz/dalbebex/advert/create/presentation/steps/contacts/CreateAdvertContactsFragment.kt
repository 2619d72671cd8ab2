/*
 * Runs the contacts step of advert creation, where the seller type and name are chosen, phones are
 * listed and the email is entered. After the views and phone adapter are built, it observes
 * CreateAdvertContactsViewModel. Its edit-mode flag decides where a
 * PostContactsRedesignedViewModel gets made: here with no phone filter, or later by
 * fillParamsWithAdvert with the advert's phones. That second view model then feeds the phone list,
 * email field, errors and SMS navigation. The loaded user and later switch or radio changes pick a
 * ConstraintSet and push user_type and user_name through onFormValueChange. After a state restore,
 * the saved parameters are replayed into the switch, radios and name field once.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.postadvert.domain.model.EmailFieldData
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.postadvert.domain.model.PostNavigationScreens
import kz.albevo.postadvert.domain.model.SmsConfirmationScreen
import kz.albevo.postadvert.presentation.AddPhoneButtonClickListener
import kz.albevo.postadvert.presentation.FirstPhoneAdditionButtonListener
import kz.albevo.postadvert.presentation.PhoneSelectionListener
import kz.albevo.postadvert.presentation.PostContactsRedesignedViewModel
import kz.albevo.postadvert.presentation.adapter.ContactsRedesignedAdapter
import kz.albevo.postadvert.presentation.model.ContactsAdapterData
import kz.albevo.postadvert.presentation.model.PostContactViewError
import kz.albevo.postadvert.presentation.model.PostContactsViewModelParams
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationException
import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.advert.create.presentation.SpinnerParameter
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.EditableForm
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormView
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.TextInputFormView
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.extensions.gone
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.UserTypeRadioButton
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.hideKeyboard
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.observeNullable
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.showSnackbarLong

private const val RC_SMS_CONFIRM = 3

private const val DIGITS_ONLY_REGEX_FORMAT = "[^0-9 ]+"
private const val NO_SPACE = ""

/**
 * Log tag for the validation errors logged in onFormViewError.
 */
internal val TAG = Logger.makeLogTag("CreateAdvertContactsFragment")

public class CreateAdvertContactsFragment : BaseDalbebexFragment(R.layout.fragment_create_advert_contacts), UserTypeRadioButton.OnCheckedChangeListener, EditableForm, CompoundButton.OnCheckedChangeListener,
    FormView.OnFormValueChangeListener, FormView.OnFormViewErrorListener, PhoneSelectionListener, AddPhoneButtonClickListener, FirstPhoneAdditionButtonListener {

    // Scoped to this fragment; holds the current user, the edit-mode flag, the phone-selection
    // state and the saved form parameters.
    private val viewModel: CreateAdvertContactsViewModel by viewModel()
    // Shared with the host activity; used here only to report that this step became visible.
    private val createAdvertViewModel: CreateAdvertViewModel by sharedViewModel()
    private val validationErrorFactory: ValidationErrorFactory by inject()
    private val simplePhoneNumberFormatter: SimplePhoneNumberFormatter by inject()
    private val smsConfirmationRouter: SmsConfirmationRouter by inject()

    // Created by initAndObserveContactsViewModel and null until then, so the phone and SMS
    // callbacks that reach it through ?. do nothing before the edit-mode flag or
    // fillParamsWithAdvert has created it.
    private var postContactsRedesignedViewModel: PostContactsRedesignedViewModel? = null

    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var ownerSwitch: SwitchCompat
    private lateinit var ownerSwitchSubtitle: TextView
    private lateinit var userTypeLayout: CardView
    private lateinit var userTypeTitle: TextView
    private lateinit var userInputFieldContainer: CardView
    private lateinit var inputFormNameTitle: TextView
    private lateinit var inputFormNameSubtitle: TextView
    private lateinit var inputFormName: TextInputFormView
    private lateinit var selectUserTypeSubtitle: TextView
    private lateinit var specRadioButton: UserTypeRadioButton
    private lateinit var companyRadioButton: UserTypeRadioButton
    private lateinit var phoneRecyclerView: RecyclerView
    private lateinit var phoneErrorView: TextView
    private lateinit var emailInputView: OutlinedEditTextLayout
    private lateinit var emailTitleView: TextView
    private lateinit var emailHintView: TextView
    private lateinit var nestedScrollView: NestedScrollView

    private lateinit var dalbebexAgentsInfoContainer: LinearLayout
    private lateinit var dalbebexAgentsPhone: TextView

    private lateinit var contactsAdapter: ContactsRedesignedAdapter

    // True when the view was rebuilt from a saved bundle; onUserLoaded then keeps any saved
    // user_type and user_name instead of the account's values.
    private var isFragmentRestored = false

    // The lazy strings below resolve on first read, which needs the fragment attached to a
    // context; each _fmt resource takes a type label as its argument.
    private val userTypeSpec by lazy {
        getString(R.string.owner_type_specialist)
    }

    private val userTypeCompany by lazy {
        getString(R.string.owner_type_company)
    }

    private val userTypeDalbebexAgent by lazy {
        getString(R.string.dalbebex_agent_default_name)
    }

    private val userTypeSpecString by lazy {
        getString(R.string.fragment_create_advert_contacts_seller_type_subtitle_fmt, userTypeSpec)
    }

    private val userTypeCompanyString by lazy {
        getString(R.string.fragment_create_advert_contacts_seller_type_subtitle_fmt, userTypeCompany)
    }

    private val inputFormNameOwnerTitle by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_owner_input_field_name_title)
    }

    private val inputFormNameSpecTitle by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_spec_input_field_name_title)
    }

    private val inputFormNameCompanyTitle by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_company_input_field_name_title)
    }

    private val inputFormNameSpecSubtitle by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_spec_input_field_name_subtitle)
    }

    private val inputFormNameCompanySubtitle by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_company_input_field_name_subtitle)
    }

    private val inputFormNameOwnerHint by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_owner_input_field_name_hint)
    }

    private val inputFormNameSpecHint by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_spec_input_field_name_hint)
    }

    private val inputFormNameCompanyHint by lazy {
        getString(R.string.fragment_create_advert_contacts_user_type_company_input_field_name_hint)
    }

    // Switch labels for a locked seller type; each formatted text must contain « and » for the
    // bold span made by createSwitchUserTypeSpannableText.
    private val switchUserTypeSpecText by lazy {
        createSwitchUserTypeSpannableText(
            getString(R.string.fragment_create_advert_contacts_user_type_already_selected_switch_fmt, userTypeSpec)
        )
    }

    private val switchUserTypeCompanyText by lazy {
        createSwitchUserTypeSpannableText(
            getString(R.string.fragment_create_advert_contacts_user_type_already_selected_switch_fmt, userTypeCompany),
        )
    }

    private val switchUserTypeDalbebexAgentText by lazy {
        createSwitchUserTypeSpannableText(
            getString(R.string.fragment_create_advert_contacts_user_type_already_selected_switch_fmt, userTypeDalbebexAgent),
        )
    }

    // Each ConstraintSet is cloned from constraintLayout on first use, so none may be read before
    // initView; applying one restores the cloned constraints together with the visibilities set
    // here. This is the owner view: the name field is shown without its subtitle, and the switch
    // is shown.
    private val userTypeSwitchOwnerCheckedConstraintSet by lazy {
        ConstraintSet().apply {
            clone(constraintLayout)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_radio_group_container, View.GONE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_input_field_name_subtitle, View.GONE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_switch_container, View.VISIBLE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_input_field_container, View.VISIBLE)
        }
    }

    // Switch turned off: the radio group and the name subtitle appear so that a specialist or
    // company type can be chosen.
    private val userTypeSwitchOwnerNotCheckedConstraintSet by lazy {
        ConstraintSet().apply {
            clone(constraintLayout)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_radio_group_container, View.VISIBLE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_input_field_name_subtitle, View.VISIBLE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_input_field_container, View.VISIBLE)
        }
    }

    // Locked specialist or company account: the type is fixed, so only the switch row stays, and
    // it is used as a label.
    private val userTypeSpecOrCompanyConstraintSet by lazy {
        ConstraintSet().apply {
            clone(constraintLayout)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_radio_group_container, View.GONE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_input_field_container, View.GONE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_switch_container, View.VISIBLE)
        }
    }

    // Used in edit mode and when no user is loaded; all three user-type blocks are hidden.
    private val editAdvertConstraintSet by lazy {
        ConstraintSet().apply {
            clone(constraintLayout)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_radio_group_container, View.GONE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_switch_container, View.GONE)
            setVisibility(R.id.fragment_create_advert_contacts_user_type_input_field_container, View.GONE)
        }
    }

    // Missing arguments or a missing flag mean the normal, non-agent flow.
    private fun isDalbebexAgents() = arguments?.getBoolean("is_dalbebex_agents") ?: false

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any non-null bundle, even an empty one, counts as a restore.
        isFragmentRestored = savedInstanceState != null
        initView(view)
        initRecyclerView()
        // Observers come last because their callbacks use the views and adapter set up by the two
        // calls before.
        observeViewModel()
    }

    public override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs each time the fragment becomes visible to the user, and not when it is hidden.
        if (isVisibleToUser) {
            createAdvertViewModel.onScreenOpened(3)
        }
    }

    // Owner switch listener; the name field is cleared on every toggle. Checked means owner:
    // user_type 1 is pushed and email is shown as not required. Unchecked shows the radio group,
    // marks email as required and replays the checked radio through onUserTypeRadioChanged. That
    // pushes 3 if company is checked and 2 if the specialist is checked, and pushes nothing if
    // neither is checked.
    public override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        inputFormName.setText("")
        if (isChecked) {
            // beginDelayedTransition must come before applyTo so that the visibility change is
            // animated.
            TransitionManager.beginDelayedTransition(constraintLayout)
            userTypeSwitchOwnerCheckedConstraintSet.applyTo(constraintLayout)
            inputFormNameTitle.text = inputFormNameOwnerTitle.appendRedStar(context)
            inputFormName.setHint(inputFormNameOwnerHint)

            emailTitleView.text = getString(kz.albevo.postadvert.R.string.layout_item_contacts_email_not_required)
            onFormValueChange(InputFormParameter("user_type", "1"))
        } else {
            TransitionManager.beginDelayedTransition(constraintLayout)
            userTypeSwitchOwnerNotCheckedConstraintSet.applyTo(constraintLayout)
            inputFormNameTitle.text = inputFormNameCompanyTitle.appendRedStar(context)
            inputFormNameSubtitle.text = inputFormNameCompanySubtitle
            inputFormName.setHint(inputFormNameCompanyHint)

            emailTitleView.text = emailTitleView.text.appendRedStar(context)

            if (companyRadioButton.isChecked) {
                onUserTypeRadioChanged(companyRadioButton, companyRadioButton.isChecked)
            } else {
                onUserTypeRadioChanged(specRadioButton, specRadioButton.isChecked)
            }
        }
    }

    // Entry point of the edit flow. It builds the contacts view model in edit mode, using the
    // advert's phones as the filter with each one marked selected. For agents, the phone list is
    // then replaced by the advert's own number.
    override fun fillParamsWithAdvert(advert: AdvertDetail) {
        initAndObserveContactsViewModel(
            isEditMode = true,
            advertPhones = advert.phones.getFormattedSelectedPhones()
        )
        if (isDalbebexAgents()) {
            showDalbebexAgentInfo(advert)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The keyboard is hidden for every result, before the request code is checked.
        activity?.currentFocus?.hideKeyboard()
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful SMS confirmation that carries a result Intent is handled; a cancelled
        // result or another request code changes nothing.
        if (requestCode == SMS_REQUEST_ID && resultCode == Activity.RESULT_OK && data != null) {
            val code = data.getStringExtra("sms_confirmation_login_result")
            if (code != null) {
                // The result extra goes to the contacts view model as the confirmed phone. Then
                // onSmsConfirmedSuccess logs the event and reloads the user, which runs
                // onUserLoaded again.
                postContactsRedesignedViewModel?.onPhoneConfirmedViaSms(phone = code)
                viewModel.onSmsConfirmedSuccess()
            }
        }
    }

    // Every user_type and user_name change made on this screen goes through here into
    // CreateAdvertContactsViewModel.updateUserParameter.
    override fun onFormValueChange(parameter: CreateAdvertParameter<*>) {
        viewModel.updateUserParameter(parameter)
    }

    override fun onFormViewError(exception: CreateAdvertValidationException) {
        // The two checks are independent, so one exception can both show the snackbar and mark the
        // name field. A user_name failure gets its text from validationErrorFactory, looked up by
        // validator name.
        if (exception.validatorName == "PersonalPhoneSelected") {
            val message = getString(R.string.error_phone_validation)
            view?.showSnackbarLong(message)
            Logger.e(TAG, message, RuntimeException(message, exception))
        }
        if (exception.field == "user_name") {
            val text = validationErrorFactory.createErrorText(exception.validatorName)
            inputFormName.showError(text)
            Logger.e(TAG, text, RuntimeException(text, exception))
        }
    }

    override fun onPhoneSelectionChanged(position: Int, phone: String, state: Boolean) {
        // Forwarded from the adapter; it is dropped while the contacts view model does not exist
        // yet.
        postContactsRedesignedViewModel?.onPhoneSelectionChanged(position, phone, state)
    }

    override fun onAddPhoneClicked() {
        // Both add-phone paths log the add-phone event first; this one then asks the contacts view
        // model to add another phone.
        viewModel.onAddPhoneClicked()

        postContactsRedesignedViewModel?.onAddPhoneClicked()
    }

    override fun onAddFirstPhoneClicked() {
        viewModel.onAddPhoneClicked()
        // For the first phone, the contacts view model's confirm action is used instead of its
        // add-phone action.
        postContactsRedesignedViewModel?.onConfirmButtonClicked()
    }

    // Radio listener for both types; the name field is cleared on any change, checked or not.
    // Checking the specialist pushes user_type 2, and checking the company pushes 3. The texts
    // then switch to that type and the other radio is unchecked by hand, so only one stays
    // checked. An unchecked event pushes nothing.
    override fun onUserTypeRadioChanged(view: View, isChecked: Boolean) {
        inputFormName.setText("")
        when (view.id) {
            R.id.fragment_create_advert_contacts_user_type_spec_radio_button -> {
                if (isChecked) {
                    onFormValueChange(SpinnerParameter("user_type", "2"))
                    selectUserTypeSubtitle.text = userTypeSpecString
                    inputFormNameTitle.text = inputFormNameSpecTitle.appendRedStar(context)
                    inputFormNameSubtitle.text = inputFormNameSpecSubtitle
                    inputFormName.setHint(inputFormNameSpecHint)

                    // isChecked is true in this branch, so this always unchecks the company radio.
                    companyRadioButton.isChecked = !isChecked
                }
            }
            R.id.fragment_create_advert_contacts_user_type_company_radio_button -> {
                if (isChecked) {
                    onFormValueChange(SpinnerParameter("user_type", "3"))
                    selectUserTypeSubtitle.text = userTypeCompanyString
                    inputFormNameTitle.text = inputFormNameCompanyTitle.appendRedStar(context)
                    inputFormNameSubtitle.text = inputFormNameCompanySubtitle
                    inputFormName.setHint(inputFormNameCompanyHint)

                    specRadioButton.isChecked = !isChecked
                }
            }
        }
    }

    // Binds every view field. The email TextWatcher added here sends every change of the email
    // text, typed or set by setEmailData, to onEmailChanged.
    private fun initView(view: View) {
        constraintLayout = view.findViewById(R.id.fragment_create_advert_contacts_constraint_layout)

        ownerSwitch = view.findViewById(R.id.fragment_create_advert_contacts_user_type_switch)
        ownerSwitchSubtitle = view.findViewById(R.id.fragment_create_advert_contacts_user_type_switch_subtitle)

        userTypeLayout = view.findViewById(R.id.fragment_create_advert_contacts_user_type_radio_group_container)
        userTypeTitle = view.findViewById(R.id.fragment_create_advert_contacts_user_type_title)
        userInputFieldContainer = view.findViewById(R.id.fragment_create_advert_contacts_user_type_input_field_container)
        inputFormNameTitle = view.findViewById(R.id.fragment_create_advert_contacts_user_type_input_field_name_title)
        inputFormNameSubtitle = view.findViewById(R.id.fragment_create_advert_contacts_user_type_input_field_name_subtitle)
        inputFormName = view.findViewById(R.id.fragment_create_advert_contacts_user_type_input_field_name_edit_text)
        selectUserTypeSubtitle = view.findViewById(R.id.fragment_create_advert_contacts_user_type_subtitle)
        specRadioButton = view.findViewById(R.id.fragment_create_advert_contacts_user_type_spec_radio_button)
        companyRadioButton = view.findViewById(R.id.fragment_create_advert_contacts_user_type_company_radio_button)

        phoneRecyclerView = view.findViewById(R.id.fragment_create_advert_phones_recycler_view)
        phoneErrorView = view.findViewById(R.id.fragment_create_advert_phone_error_text_view)

        emailInputView = view.findViewById(R.id.fragment_create_advert_contacts_email_layout)
        emailInputView.editText?.addTextChangedListener(
            object : TextWatcher {
                public override fun afterTextChanged(s: Editable?) {
                    // Any change clears the shown email error, and the trimmed text is saved, so "
                    // x " is stored as "x".
                    emailInputView.hideError()
                    viewModel.onEmailChanged(s.toString().trim())
                }

                public override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                public override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            },
        )

        emailTitleView = view.findViewById(R.id.fragment_create_advert_contacts_email_title)
        emailHintView = view.findViewById(R.id.fragment_create_advert_contacts_email_hint)

        nestedScrollView = view.findViewById(R.id.fragment_create_advert_contacts_nested_scroll_view)

        dalbebexAgentsInfoContainer = view.findViewById(R.id.fragment_create_advert_contacts_dalbebex_agents_info)
        dalbebexAgentsPhone = view.findViewById(R.id.fragment_create_advert_contacts_dalbebex_agents_generated_phone)
    }

    private fun initRecyclerView() {
        // The fragment serves as the adapter's listener for phone selection and for both add-phone
        // buttons.
        contactsAdapter = ContactsRedesignedAdapter(simplePhoneNumberFormatter, this, this, this)

        phoneRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Nested scrolling is off so that the list scrolls together with the outer
            // NestedScrollView.
            this.isNestedScrollingEnabled = false
            itemAnimator = DefaultItemAnimator()
            adapter = contactsAdapter
        }
    }

    // Observed with viewLifecycleOwner, so the callbacks stop when the view is destroyed and are
    // registered again in the next onViewCreated.
    private fun observeViewModel() {
        viewModel.getIsEditModeLiveData().observeNonNull(viewLifecycleOwner) { setEditMode(isEditMode = it) }
        viewModel.userTypeLiveData.observeNullable(viewLifecycleOwner) { onUserLoaded(user = it) }
        viewModel.getIsPhoneSelectedLiveData().observeNonNull(viewLifecycleOwner) { handlePhoneSelection(isPhoneSelected = it) }
    }

    // Outside edit mode, the contacts view model is made here with no phone filter. Edit mode only
    // hides the user-type blocks, because fillParamsWithAdvert makes the view model with the
    // advert's phones.
    internal fun setEditMode(isEditMode: Boolean) {
        if (isEditMode) editAdvertConstraintSet.applyTo(constraintLayout)
        else initAndObserveContactsViewModel()
    }

    private fun initAndObserveContactsViewModel(
        isEditMode: Boolean = false,
        advertPhones: List<PhoneData> = emptyList()
    ) {
        // getViewModel keeps the instance in this fragment's ViewModelStore, so a later call
        // returns the existing one without applying its parameter block again; the observers below
        // are still added on each call.
        getViewModel<PostContactsRedesignedViewModel> {
            getPostContactViewModelParams(isEditMode, advertPhones)
        }.also {
            it.navigationLiveData.observe(viewLifecycleOwner) {
                handlePostContactNavigation(postNavigationScreens = it)
            }
            it.contactsAdapterDataListLiveData.observeNonNull(viewLifecycleOwner) {
                handleContactsData(contactsAdapterData = it)
            }
            it.emailLiveData.observeNonNull(viewLifecycleOwner) {
                setEmailData(emailFieldData = it)
            }
            it.errorLiveData.observe(viewLifecycleOwner) {
                handlePostContactError(postContactViewError = it)
            }
            postContactsRedesignedViewModel = it
        }
    }

    internal fun handlePostContactNavigation(postNavigationScreens: PostNavigationScreens) {
        // Only the SMS confirmation screen is handled; other screens are ignored, and nothing
        // starts while the fragment has no context. The result comes back to onActivityResult
        // under SMS_REQUEST_ID.
        if (postNavigationScreens is SmsConfirmationScreen) {
            context?.let {
                startActivityForResult(
                    smsConfirmationRouter.createIntent(it, postNavigationScreens.linkPhoneType),
                    SMS_REQUEST_ID
                )
            }
        }
    }

    internal fun handleContactsData(contactsAdapterData: List<ContactsAdapterData>) {
        contactsAdapter.setData(contactsAdapterData)
    }

    internal fun setEmailData(emailFieldData: EmailFieldData) {
        // setText fires the email TextWatcher, so the value from the view model is saved again and
        // the error is cleared; hideError also runs afterwards.
        emailInputView.editText?.setText(emailFieldData.email)
        emailInputView.hideError()

        // canShow hides the input, title and hint together, while canEdit only enables or disables
        // the input.
        emailInputView.setVisible(emailFieldData.canShow)
        emailTitleView.setVisible(emailFieldData.canShow)
        emailHintView.setVisible(emailFieldData.canShow)
        emailInputView.isEnabled = emailFieldData.canEdit
    }

    internal fun handlePostContactError(postContactViewError: PostContactViewError) {
        // A phone error stays visible until handlePhoneSelection sees a selected phone.
        // InvalidEmail and EmptyEmail share one message, and the scroll view is asked to bring the
        // email field into view.
        when (postContactViewError) {
            PostContactViewError.EmptyPhone -> {
                phoneErrorView.setText(kz.albevo.authentication.R.string.activity_phone_list_empty_title)
                phoneErrorView.isVisible = true
            }
            PostContactViewError.SelectPhone -> {
                phoneErrorView.setText(R.string.select_phone_number_text)
                phoneErrorView.isVisible = true
            }
            PostContactViewError.InvalidEmail,
            PostContactViewError.EmptyEmail -> {
                val errorMessage = getString(kz.albevo.postadvert.R.string.fragment_post_contacts_error_invalid_email)
                emailInputView.showError(errorMessage)
                nestedScrollView.requestChildFocus(
                    /* child = */ emailInputView,
                    /* focused = */ emailInputView
                )
            }
        }
    }

    /**
     * A null user means there is no account data, so all of the user-type blocks are hidden, as
     * they are in edit mode. For any other user, user_type and user_name are pushed into the form
     * before the layout is chosen, unless a restored fragment has them saved. Types 2 and 3 get the
     * locked specialist/company view, and every other type gets the owner view.
     */
    internal fun onUserLoaded(user: DalbebexUser?) {
        if (user == null) {
            editAdvertConstraintSet.applyTo(constraintLayout)
            return
        }
        // A restored form keeps the type and name the user chose; the account's fill only a form
        // that has none saved.
        if (!isFragmentRestored || viewModel.parametersLiveData.value?.containsKey("user_type") != true) {
            onFormValueChange(InputFormParameter("user_type", user.type.toString()))
            onFormValueChange(InputFormParameter("user_name", user.name))
        }
        when (user.type) {
            2, 3 -> showUserTypeSpecialistOrCompanyView(user)
            else -> {
                showUserTypeOwnerView(user.name)
                if (isFragmentRestored) {
                    // Saved parameters are replayed only for a restored owner view.
                    // onParametersRestored removes the observer once both user_type and user_name
                    // are present; until then it waits for a later map.
                    viewModel.parametersLiveData.observeNonNull(this) { parameters ->
                        parameters.onParametersRestored()
                    }
                }
            }
        }
    }

    internal fun handlePhoneSelection(isPhoneSelected: Boolean ) {
        // Only hides the phone error; a lost selection does not bring it back, which is left to
        // errorLiveData.
        if (isPhoneSelected) phoneErrorView.gone()
    }

    // Maps a saved user_type to the controls: 0 or 1 checks the owner switch, 2 checks the
    // specialist radio and 3 the company radio, and any other number leaves the controls as they
    // are. Example: user_type "3" with user_name "N" unchecks the switch, checks company, then
    // writes N into the name field.
    internal fun Map<String, CreateAdvertParameter<*>>.onParametersRestored() {
        // Returns before changing anything if user_type or user_name is missing or is not a
        // String.
        val userType = this.get("user_type")?.value as? String ?: return
        // user_type must be numeric text; toInt throws NumberFormatException otherwise.
        val userTypeInt = userType.toInt()
        val userName = this.get("user_name")?.value as? String ?: return
        if (userTypeInt >= 0 && userTypeInt < 2) {
            ownerSwitch.isChecked = true
        } else if (userTypeInt == 2) {
            ownerSwitch.isChecked = false
            specRadioButton.isChecked = true
        } else if (userTypeInt == 3) {
            ownerSwitch.isChecked = false
            companyRadioButton.isChecked = true
        }
        // Set last: the switch and radio listeners clear the name field when they fire.
        inputFormName.setText(userName)
        // Removes every observer this fragment holds on the map, so the replay runs only once.
        viewModel.parametersLiveData.removeObservers(this@CreateAdvertContactsFragment)
    }

    private fun showUserTypeSpecialistOrCompanyView(user: DalbebexUser) {
        // For a locked specialist or company account, the name pushed is profileName, which
        // replaces the name pushed by onUserLoaded. The switch becomes a label showing the seller
        // type, or the agent text when the agents flag is set.
        userTypeSpecOrCompanyConstraintSet.applyTo(constraintLayout)
        onFormValueChange(InputFormParameter("user_name", user.profileName))
        ownerSwitchSubtitle.setGone()
        val switchText = when(user.type) {
            2 -> switchUserTypeSpecText
            3 -> switchUserTypeCompanyText
            else -> null
        }
        disableOwnerSwitch()

        emailTitleView.text = emailTitleView.text.appendRedStar(context)

        ownerSwitch.text = if (isDalbebexAgents()) {
            switchUserTypeDalbebexAgentText
        } else {
            switchText
        }
        ownerSwitch.show()
    }

    private fun showUserTypeOwnerView(userName: String) {
        // Default owner view: the switch is checked, the specialist radio is preselected for when
        // the switch is turned off, and the name field is bound to user_name and filled with the
        // account name.
        userTypeSwitchOwnerCheckedConstraintSet.applyTo(constraintLayout)
        companyRadioButton.setOnCheckedChangedListener(this)
        // The specialist listener is removed around the programmatic check, so this default cannot
        // reach onUserTypeRadioChanged, which would clear the name and push user_type 2.
        specRadioButton.setOnCheckedChangedListener(null)
        specRadioButton.isChecked = true
        specRadioButton.setOnCheckedChangedListener(this)
        userTypeTitle.text = userTypeTitle.text.appendRedStar(userTypeTitle.context)
        emailTitleView.text = getString(kz.albevo.postadvert.R.string.layout_item_contacts_email_not_required)
        inputFormNameTitle.text = inputFormNameOwnerTitle.appendRedStar(context)
        // The switch is checked before this fragment becomes its listener, so on a first load
        // setting the default does not run onCheckedChanged.
        ownerSwitch.isChecked = true
        ownerSwitch.setOnCheckedChangeListener(this)
        inputFormName.setText(userName)
        // setName and the listener make later name edits arrive at onFormValueChange as user_name.
        inputFormName.setName("user_name")
        inputFormName.setOnFormValueChangeListener(this)
    }

    private fun disableOwnerSwitch() {
        // Removing the track, the thumb and clickability leaves only the switch text visible and
        // stops toggling by touch.
        ownerSwitch.apply {
            trackDrawable = null
            thumbDrawable = null
            isClickable = false
        }
    }

    // Bolds the text between « and », without the marks themselves; for "Type «Company»" the span
    // covers "Company". The » must come after «. If « is missing, indexOf gives -1 and the span
    // starts at index 0.
    private fun createSwitchUserTypeSpannableText(text: String): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            text.indexOf("«") + 1,
            text.indexOf("»"),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * The advert's phones filter the contacts list; in edit mode the contacts view model works on
     * the advert being edited.
     */
    private fun getPostContactViewModelParams(isEditMode: Boolean, advertPhones: List<PhoneData>): ParametersHolder {
        return parametersOf(
            PostContactsViewModelParams(
                phonesFilterData = advertPhones,
                isEditingAdvert = isEditMode
            )
        )
    }

    private fun Array<String>.getFormattedSelectedPhones(): List<PhoneData> {
        return this.map {
            // Whitespace is stripped first, then every character other than digits. Example: "+7
            // (000) 111-22-33" becomes "70001112233", and each result is marked selected.
            val phoneNumber = it.filterNot(Char::isWhitespace).replace("[^0-9 ]+".toRegex(), "")
            PhoneData(phoneNumber, isSelected = true)
        }
    }

    private fun showDalbebexAgentInfo(advert: AdvertDetail) {
        // Prefers advert.phone and falls back to the first listed phone; with neither, nothing
        // changes.
        val advertPhone = advert.phone ?: advert.phones.firstOrNull() ?: return
        dalbebexAgentsPhone.text = simplePhoneNumberFormatter.format(advertPhone)
        phoneRecyclerView.setGone()
        dalbebexAgentsInfoContainer.setVisible()
    }

    public companion object {
        /**
         * This must match the key read in isDalbebexAgents.
         */
        private const val KEY_IS_DALBEBEX_AGENTS = "is_dalbebex_agents"
        private const val SMS_REQUEST_ID = 3

        @JvmStatic
        public fun newInstance(isDalbebexAgent: Boolean): Fragment = CreateAdvertContactsFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_IS_DALBEBEX_AGENTS, isDalbebexAgent)
            }
        }
    }
}

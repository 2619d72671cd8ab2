/*
 * Runs the contacts step of posting an advert. It shows the signed-in user's details, a selectable
 * phone list, name and email fields, a send-copy-to-market checkbox and the send button, and then
 * reacts to the result of creating the advert. ContactsDetailsViewModel, which is shared across
 * the flow, drives user data, validation, photo upload and advert creation. The fragment-scoped
 * PostContactsRedesignedViewModel owns the phone list and its errors. The shared
 * PostAdvertViewModel takes the created advert and later emits the data that opens the
 * advert-services screen. Adapter and phone-confirmation callbacks come back through the
 * implemented listener interfaces and are forwarded to these view models.
 */
package kz.dalbebex.post.presentation.contacts.details

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.postadvert.domain.model.PostNavigationScreens
import kz.albevo.postadvert.domain.model.SmsConfirmationScreen
import kz.albevo.postadvert.presentation.AddPhoneButtonClickListener
import kz.albevo.postadvert.presentation.FirstPhoneAdditionButtonListener
import kz.albevo.postadvert.presentation.PhoneSelectionListener
import kz.albevo.postadvert.presentation.PostContactsRedesignedViewModel
import kz.albevo.postadvert.presentation.adapter.ContactsRedesignedAdapter
import kz.albevo.postadvert.presentation.model.PostContactViewError
import kz.albevo.postadvert.presentation.model.PostContactsViewModelParams
import kz.albevo.sdk.util.extension.view.setHtmlText
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertError
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.post.domain.model.PostAdvertResponse
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.model.UserInfo
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.showSnackbarLong
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

private const val EMPTY_STRING = ""
private const val SPACE = " "
private const val DEFAULT_POSITION = -1

/**
 * Implements the adapter and phone-confirmation listener interfaces so that initRecyclerView can
 * pass the fragment itself to ContactsRedesignedAdapter as each of its three listener arguments.
 */
class ContactsDetailsFragment : BaseDalbebexFragment(R.layout.fragment_contacts_details),
    PhoneSelectionListener,
    AddPhoneButtonClickListener,
    FirstPhoneAdditionButtonListener,
    PhoneConfirmationCallback {

    /**
     * Obtained with sharedViewModel, so the instance is shared beyond this fragment;
     * UserTypeUiBinder and the error view's retry button get the same instance.
     */
    private val viewModel by sharedViewModel<ContactsDetailsViewModel>()

    /**
     * Created per fragment; the parameter lambda runs only when the property is first read, which
     * is the first observe call in observeViewModel.
     */
    private val postContactsRedesignedViewModel by viewModel<PostContactsRedesignedViewModel> {
        getPostContactViewModelParams()
    }

    /**
     * Shared as well; it receives the created advert and clears the collected advert data on
     * success and on authentication errors.
     */
    private val postAdvertViewModel by sharedViewModel<PostAdvertViewModel>()

    /**
     * Assigned in initRecyclerView, which must run before observeViewModel, because the bound
     * reference contactsAdapter::setData reads this property at the moment the observer is
     * registered.
     */
    private lateinit var contactsAdapter: ContactsRedesignedAdapter

    private lateinit var phoneErrorView: TextView
    private lateinit var phoneListView: RecyclerView
    private lateinit var userDetailsProgressBar: ProgressBar
    private lateinit var retryButton: Button
    private lateinit var sendAdvertProgressBar: ProgressBar
    private lateinit var sendAdvertButton: Button
    private lateinit var userTypeUiBinder: UserTypeUiBinder
    private lateinit var nameEditTextLayout: OutlinedEditTextLayout
    private lateinit var emailEditTextLayout: OutlinedEditTextLayout
    private lateinit var sendCopyToMarketCheckbox: CheckBox
    private lateinit var detailsContent: ViewGroup
    private lateinit var errorViewGroup: DefaultErrorViewGroup
    private lateinit var uploadPhotoProgress: TextView
    private lateinit var uploadPhotoError: TextView
    private lateinit var termsOfServicesTextView: TextView

    /**
     * inject returns a Lazy, and reading value resolves the router from Koin, so the outer lazy
     * delays resolution until the bottom sheet is first needed; the same pattern is used for the
     * dependencies below.
     */
    private val inputPhoneBottomSheetRouter: InputPhoneBottomSheetRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<InputPhoneBottomSheetRouter>().value
    }
    private val simplePhoneNumberFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<SimplePhoneNumberFormatter>().value
    }
    private val webRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<WebRouter>().value
    }
    private val authenticateRequestDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<AuthenticateRequestDialog>().value
    }
    private val advertServicesRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<AdvertServicesRouter>().value
    }

    /**
     * Order matters: views are looked up first, then click listeners, then the adapter, and
     * observers last, since the observers write into the lateinit views and the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        setUpListeners()
        initRecyclerView()
        observeViewModel()
    }

    /**
     * Selection changes reported by an adapter row are passed straight to the phone-list view
     * model.
     */
    override fun onPhoneSelectionChanged(position: Int, phone: String, state: Boolean) {
        postContactsRedesignedViewModel.onPhoneSelectionChanged(position, phone, state)
    }

    /**
     * Both view models are told, so the shared one can record the add-phone action while the
     * phone-list one decides what to show next.
     */
    override fun onAddPhoneClicked() {
        viewModel.onAddPhoneClicked()
        postContactsRedesignedViewModel.onAddPhoneClicked()
    }

    /**
     * Unlike onAddPhoneClicked, the second call here is onConfirmButtonClicked on the phone-list
     * view model.
     */
    override fun onAddFirstPhoneClicked() {
        viewModel.onAddPhoneClicked()
        postContactsRedesignedViewModel.onConfirmButtonClicked()
    }

    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        // Only spaces are removed and every other character is kept, e.g. "+7 700 000 00 00"
        // becomes "+77000000000".
        val formatterNumber = phoneNumber.replace(" ", "")

        // The shared view model is notified before the confirmed number is handed to the
        // phone-list view model.
        viewModel.onSmsConfirmedSuccess()
        postContactsRedesignedViewModel.onPhoneConfirmedViaSms(formatterNumber)
    }

    private fun observeViewModel() {
        viewModel.user.observe(viewLifecycleOwner, ::handleUserData)

        // Validation errors from the shared view model are shown by the user-type binder, in
        // contrast to phone and email errors, which are shown in handlePostContactError.
        viewModel.validationError.observeOnce(viewLifecycleOwner, {
            userTypeUiBinder.showError(it)
        })

        // Only a true value hides the phone error; false leaves the error view as it is, and
        // handlePostContactError is the only code here that shows it.
        viewModel.isPhoneSelected.observe(viewLifecycleOwner, {
            if (it) {
                phoneErrorView.setGone()
            }
        })

        viewModel.errorLiveData.observeOnce(viewLifecycleOwner, {
            view?.showSnackbarLong(it)
        })

        viewModel.userDetailsProgressBarLiveData.observe(viewLifecycleOwner, {
            userDetailsProgressBar.isVisible = it
        })

        // Toggles both the progress bar and the enabled look of the send button; see
        // handleSendAdvertProgress.
        viewModel.sendAdvertProgressBarLiveData.observe(
            viewLifecycleOwner,
            ::handleSendAdvertProgress
        )

        viewModel.createAdvertErrorLiveData.observeOnce(viewLifecycleOwner, ::onError)

        viewModel.createAdvertSuccessLiveData.observeOnce(viewLifecycleOwner, ::onAdvertCreateFinished)

        viewModel.uploadedPhotoProgress.observe(viewLifecycleOwner, ::onUploadedPhotoProgressChanged)

        viewModel.photoUploadFailed.observe(viewLifecycleOwner, ::onPhotoUploadFailed)

        viewModel.isSendingCopyToMarketAvailableLiveData.observeOnce(
            viewLifecycleOwner,
            ::handleIsSendingCopyToMarketAvailableLiveData
        )

        // Navigation events are handled in handlePostContactNavigation, which acts only on
        // SmsConfirmationScreen.
        postContactsRedesignedViewModel.navigationLiveData.observe(
            viewLifecycleOwner,
            ::handlePostContactNavigation
        )

        // Each emitted list replaces the adapter's data through setData.
        postContactsRedesignedViewModel.contactsAdapterDataListLiveData.observe(
            viewLifecycleOwner,
            contactsAdapter::setData
        )

        postContactsRedesignedViewModel.errorLiveData.observe(
            viewLifecycleOwner,
            ::handlePostContactError
        )

        // Services data is emitted after a successful post and leads to an activity start that
        // replaces the current task.
        postAdvertViewModel
            .advertServicesViewDataLiveData
            .observeOnce(viewLifecycleOwner, ::handleAdvertServicesViewData)
    }

    /**
     * Looks up every view used by the observers and listeners; any id missing from the layout
     * makes findViewById return null and fails at the lateinit assignment.
     */
    private fun initView(view: View) {
        phoneListView = view.findViewById(R.id.fragment_contacts_details_phones_recycler_view)
        phoneErrorView = view.findViewById(R.id.fragment_contacts_details_phone_error_text_view)
        userTypeUiBinder = UserTypeUiBinder(view, requireActivity(), viewModel)
        nameEditTextLayout = view.findViewById<OutlinedEditTextLayout>(R.id.fragment_contacts_details_name)
        emailEditTextLayout = view.findViewById(R.id.fragment_contacts_details_email)
        sendCopyToMarketCheckbox = view.findViewById(R.id.fragment_contacts_details_send_copy_to_market)

        setupTermsOfServicesView(view)

        errorViewGroup = view.findViewById(R.id.fragment_contacts_details_error_view_group)
        // The shared view model itself acts as the retry listener of the error view shown when no
        // user is loaded.
        errorViewGroup.setRetryButtonClickListener(viewModel)
        detailsContent = view.findViewById(R.id.fragment_contacts_details_content)
        userDetailsProgressBar = view.findViewById(R.id.fragment_contacts_details_user_progress_bar)
        sendAdvertProgressBar = view.findViewById(R.id.fragment_contacts_details_send_advert_progress_bar)
        sendAdvertButton = view.findViewById(R.id.fragment_contacts_details_send_advert_button)
        retryButton = view.findViewById(R.id.fragment_contacts_details_retry_button)
        uploadPhotoProgress = view.findViewById(R.id.fragment_contacts_details_photo_progress)
        uploadPhotoError = view.findViewById(R.id.fragment_contacts_details_upload_photo_error)
    }

    /**
     * Both buttons use debounced listeners, so a quick double tap does not send the advert or
     * retry the photo upload twice.
     */
    private fun setUpListeners() {
        sendAdvertButton.setDebouncedOnClickListener {
            postAdvert()
        }
        retryButton.setDebouncedOnClickListener {
            viewModel.onRetrySendPhotosButtonClicked()
        }
    }

    /**
     * The same fragment instance is passed for each of the three listener parameters, so adapter
     * events reach onPhoneSelectionChanged, onAddPhoneClicked and onAddFirstPhoneClicked.
     */
    private fun initRecyclerView() {
        contactsAdapter = ContactsRedesignedAdapter(
            simplePhoneNumberFormatter,
            this,
            this,
            this
        )

        with(phoneListView) {
            layoutManager = LinearLayoutManager(context)
            // Nested scrolling is turned off, so the list does not take part in nested scrolling
            // with its container.
            isNestedScrollingEnabled = false
            itemAnimator = DefaultItemAnimator()
            adapter = contactsAdapter
        }
    }

    /**
     * A null currentUser swaps the content for the error view and its retry button; otherwise the
     * content is shown again and bound to the user info.
     */
    internal fun handleUserData(userInfo: UserInfo) {
        if (userInfo.currentUser == null) {
            errorViewGroup.show()
            detailsContent.gone()
        } else {
            errorViewGroup.gone()
            detailsContent.visible()
            userTypeUiBinder.bind(userInfo)
        }
    }

    /**
     * Only SmsConfirmationScreen opens anything: a phone-input bottom sheet configured to add a
     * number for posting an advert, shown on the parent fragment manager. Any other screen is
     * ignored.
     */
    internal fun handlePostContactNavigation(screen: PostNavigationScreens) {
        when (screen) {
            is SmsConfirmationScreen -> {
                val dialog = inputPhoneBottomSheetRouter.createInputPhoneDialogFragment(
                    PhoneConfirmationType.AddNumber(linkPhoneType = LinkPhoneType.PostAdvert),
                    resources.getString(R.string.fragment_contact_details_add_phone_title)
                )
                dialog.show(parentFragmentManager)
            }
        }
    }

    /**
     * Each case shows its message in the matching field and also forwards the same text to the
     * shared view model through onValidationError. Both phone errors share phoneErrorView, and
     * empty or invalid email show the same message.
     */
    internal fun handlePostContactError(
        postContactError: PostContactViewError
    ) {
        when (postContactError) {
            PostContactViewError.EmptyPhone -> {
                val message = getString(kz.albevo.authentication.R.string.activity_phone_list_empty_title)
                phoneErrorView.text = message
                phoneErrorView.setVisible()
                viewModel.onValidationError(message)
            }
            PostContactViewError.SelectPhone -> {
                val message = getString(R.string.select_phone_number_text)
                phoneErrorView.text = message
                phoneErrorView.setVisible()
                viewModel.onValidationError(message)
            }
            PostContactViewError.InvalidEmail, PostContactViewError.EmptyEmail -> {
                val emailFieldErrorText =
                    getString(kz.albevo.postadvert.R.string.fragment_post_contacts_error_invalid_email)
                emailEditTextLayout.showError(emailFieldErrorText)
                viewModel.onValidationError(emailFieldErrorText)
            }
        }
    }

    /**
     * True shows the retry button and the error text and hides the progress text and the send
     * button; false reverses all four, so the send button only comes back when the failure clears.
     */
    internal fun onPhotoUploadFailed(isErrorVisible: Boolean) {
        retryButton.isVisible = isErrorVisible
        uploadPhotoError.isVisible = isErrorVisible
        uploadPhotoProgress.isVisible = isErrorVisible.not()
        sendAdvertButton.isVisible = isErrorVisible.not()
    }

    /**
     * The pair is read as (uploaded, total), e.g. (2, 5) fills the progress string with 2 and 5.
     * The text is made visible on every update, even after onPhotoUploadFailed hid it.
     */
    internal fun onUploadedPhotoProgressChanged(progress: Pair<Int, Int>) {
        val (current, total) = progress
        uploadPhotoProgress.isVisible = true
        uploadPhotoProgress.text = getString(R.string.post_advert_upload_photo_progress_text, current, total)
    }

    /**
     * The send button is made visible on every call, undoing a hide from onPhotoUploadFailed. The
     * two when branches cover true and false, so the button is always either enabled or disabled
     * here.
     */
    internal fun handleSendAdvertProgress(isProgressing: Boolean) {
        sendAdvertProgressBar.isVisible = isProgressing
        sendAdvertButton.visible()

        when {
            isProgressing -> {
                disableSendAdvertButton()
            }
            isProgressing.not() -> {
                enableSendAdvertButton()
            }
        }
    }

    /**
     * Restores the enabled state, the blue background and the "next" label.
     */
    private fun enableSendAdvertButton() {
        sendAdvertButton.isEnabled = true
        sendAdvertButton.background = sendAdvertButton.resources.getDrawable(R.drawable.blue_button_bg)
        sendAdvertButton.text = getString(R.string.next)
    }

    /**
     * Disables the button, swaps in the disabled background and clears its label while sending is
     * in progress.
     */
    private fun disableSendAdvertButton() {
        sendAdvertButton.isEnabled = false
        sendAdvertButton.background = sendAdvertButton.resources.getDrawable(R.drawable.bg_post_button_disabled)
        sendAdvertButton.text = ""
    }

    /**
     * The phone-list view model is built from a default PostContactsViewModelParams with no
     * arguments.
     */
    private fun getPostContactViewModelParams(): ParametersHolder = parametersOf(
        PostContactsViewModelParams()
    )

    /**
     * The terms text is a string rendered with setHtmlText, and each tapped link opens in the
     * in-app web screen under the terms title.
     */
    private fun setupTermsOfServicesView(view: View) {
        termsOfServicesTextView = view.findViewById(R.id.fragment_contacts_details_terms_of_services)

        val termsOfServicesBodyText = getString(R.string.post_advert_terms_of_service)
        val termsOfServicesTitle =
            getString(R.string.create_advert_parameters_terms_of_service_title)

        termsOfServicesTextView.setHtmlText(termsOfServicesBodyText) { link ->
            openUrl(link, termsOfServicesTitle)
        }
    }

    /**
     * The web router builds both the screen data and the intent; requireContext throws if the
     * fragment is no longer attached.
     */
    private fun openUrl(link: String, title: String) {
        val screenData = webRouter.createScreenData(
            url = link,
            title = title
        )
        val intent = webRouter.createIntent(
            context = requireContext(),
            screenData = screenData
        )
        startActivity(intent)
    }

    /**
     * Clears the collected advert data first, then passes the server response to the shared view
     * model.
     */
    internal fun onAdvertCreateFinished(postAdvertResponse: PostAdvertResponse) {
        postAdvertViewModel.clearData()
        postAdvertViewModel.onPostAdvertResponseReceived(postAdvertResponse)
    }

    internal fun handleAdvertServicesViewData(advertServicesViewData: AdvertServicesViewData) {
        val intent = advertServicesRouter.createIntent(
            context = requireContext(),
            advertServicesViewData = advertServicesViewData
        )
        // CLEAR_TASK together with NEW_TASK clears the current task before starting the services
        // screen, so Back does not return to the posting flow.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * AuthenticateError clears advert data and shows the sign-in dialog. SaveAdvertError shows the
     * error's own message in a toast. NoConnectionError shows a snackbar that stays until
     * dismissed, whose retry re-reads the form through postAdvert. Any other error shows a generic
     * snackbar. view?.let skips the snackbars once the view is gone.
     */
    internal fun onError(error: CreateAdvertError) {
        when (error) {
            is CreateAdvertError.AuthenticateError -> {
                postAdvertViewModel.clearData()
                authenticateRequestDialog.showDialog(requireActivity(), -1, true)
            }
            is CreateAdvertError.SaveAdvertError -> {
                Toast.makeText(requireContext(), error.message, Toast.LENGTH_LONG).show()
            }
            is CreateAdvertError.NoConnectionError -> {
                view?.let {
                    Snackbar.make(it, R.string.no_connection, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry) {
                            postAdvert()
                        }
                        .show()
                }
            }
            else -> {
                view?.let {
                    it.showSnackbarLong(getString(R.string.error_unknown))
                }
            }
        }
    }

    /**
     * The email is trimmed before sending, while the name is passed as read from the field. The
     * checkbox state is read at click time, so a retry from the no-connection snackbar uses the
     * current values.
     */
    private fun postAdvert() {
        val name = nameEditTextLayout.text
        val email = emailEditTextLayout.text.trim().toString()

        viewModel.onPostAdvertButtonClicked(
            nameText = name,
            email = email,
            sendCopyToMarket = sendCopyToMarketCheckbox.isChecked
        )
    }

    /**
     * The container is looked up inside detailsContent on each call rather than stored in a field.
     */
    internal fun handleIsSendingCopyToMarketAvailableLiveData(isAvailable: Boolean) {
        detailsContent.findViewById<View>(R.id.fragment_contacts_details_send_copy_to_market_container)
            .isVisible = isAvailable
    }
}

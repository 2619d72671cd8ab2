/*
 * Shows the contacts step of advert editing: a phone list, an optional agent phone block and a
 * submit button, all driven by three view models. The contacts view model supplies the advert's
 * phones and the agent phone. Each phone list it emits builds a second contacts view model, which
 * feeds the adapter, reports errors and opens the SMS confirmation sheet. Submitting first calls
 * the shared view model's onNextClicked and then asks the contacts view model to validate; a
 * validation success makes the shared view model submit the edit. The shared view model's editing
 * state, error and button text drive the button, the progress bar and the messages.
 */
package kz.dalbebex.advert.edit.presentation.contacts

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.postadvert.domain.model.PostNavigationScreens
import kz.albevo.postadvert.domain.model.SmsConfirmationScreen
import kz.albevo.postadvert.presentation.AddPhoneButtonClickListener
import kz.albevo.postadvert.presentation.FirstPhoneAdditionButtonListener
import kz.albevo.postadvert.presentation.PhoneSelectionListener
import kz.albevo.postadvert.presentation.PostContactsRedesignedViewModel
import kz.albevo.postadvert.presentation.adapter.ContactsRedesignedAdapter
import kz.albevo.postadvert.presentation.model.PostContactViewError
import kz.albevo.postadvert.presentation.model.PostContactsViewModelParams
import kz.albevo.sdk.util.extension.view.getViewSafely
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertError
import kz.dalbebex.advert.edit.presentation.EditAdvertContract
import kz.dalbebex.advert.edit.presentation.EditAdvertViewModel
import kz.dalbebex.extensions.gone
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.showSnackbarLong
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

private val EMPTY_STRING  = ""
private val SPACE = " "

class EditAdvertContactsFragment : Fragment(R.layout.fragment_edit_advert_contacts),
    PhoneSelectionListener, AddPhoneButtonClickListener, FirstPhoneAdditionButtonListener,
    PhoneConfirmationCallback {

    /**
     * Set only in handleSelectedPhoneDataList, so reading it earlier throws
     * UninitializedPropertyAccessException. The adapter and confirmation callbacks below all
     * forward to it.
     */
    private lateinit var postContactsRedesignedViewModel: PostContactsRedesignedViewModel

    private lateinit var errorTextView: TextView
    private lateinit var progressBar: View
    private lateinit var submitButton: Button
    /**
     * Label restored to the button when editing ends. It starts as save_changes and is replaced by
     * each value from submitTextLiveData.
     */
    private var submitButtonText: String? = null
    private lateinit var phoneRecyclerView: RecyclerView

    /**
     * Keyed to this fragment and given a SavedStateHandle. The Controller and LiveDataProvider
     * below are this same instance seen through its two interfaces.
     */
    private val editAdvertContactsViewModel: EditAdvertContactsViewModel by stateViewModel()
    private val editAdvertContactsController: EditAdvertContactsContract.Controller by lazy { editAdvertContactsViewModel }
    private val editAdvertContactsLiveDataProvider: EditAdvertContactsContract.LiveDataProvider by lazy { editAdvertContactsViewModel }

    /**
     * Obtained with Koin's sharedViewModel, so it is shared with the activity rather than owned by
     * this fragment. The two lazy properties below view it through its controller and provider
     * interfaces.
     */
    private val editAdvertViewModel: EditAdvertViewModel by sharedViewModel()
    private val editAdvertController: EditAdvertContract.Controller by lazy { editAdvertViewModel }
    private val editAdvertLiveDataProvider: EditAdvertContract.LiveDataProvider by lazy { editAdvertViewModel }
    private val inputPhoneBottomSheetRouter: InputPhoneBottomSheetRouter by inject()
    /**
     * Built on first access in bindViews. This fragment serves as all three of its listeners, and
     * the formatter comes from the fragment's Koin scope.
     */
    private val contactsAdapter by lazy {
        ContactsRedesignedAdapter(
            simplePhoneNumberFormatter = getKoinScope().get<SimplePhoneNumberFormatter>(),
            phoneSelectionListener = this,
            addPhoneButtonClickListener = this,
            firstPhoneAdditionButtonListener = this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        observeViewModel()

        // Assigned after the observers are attached. LiveData delivers values only once the view
        // lifecycle is started, so a later value from submitTextLiveData still replaces this
        // default.
        submitButtonText = getString(R.string.save_changes)
    }

    override fun onPhoneSelectionChanged(position: Int, phone: String, state: Boolean) {
        postContactsRedesignedViewModel.onPhoneSelectionChanged(position, phone, state)
    }

    override fun onAddPhoneClicked() {
        postContactsRedesignedViewModel.onAddPhoneClicked()
    }

    override fun onAddFirstPhoneClicked() {
        // The adapter's first-phone button runs the contacts view model's confirm action, not its
        // add-phone action.
        postContactsRedesignedViewModel.onConfirmButtonClicked()
    }

    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        // Spaces are removed before the number is handed on, e.g. "+7 777 123 45 67" becomes
        // "+77771234567".
        postContactsRedesignedViewModel.onPhoneConfirmedViaSms(phoneNumber.replace(" ", ""))
    }

    private fun bindViews(view: View) {
        errorTextView = view.findViewById(R.id.fragment_edit_advert_contacts_error_text_view)
        progressBar = view.findViewById(R.id.fragment_edit_advert_contacts_progress_bar)
        submitButton = view.findViewById(R.id.fragment_edit_advert_contacts_submit_button)
        phoneRecyclerView =
            view.findViewById<RecyclerView>(R.id.fragment_edit_advert_contacts_recycler_view).apply {
                itemAnimator = DefaultItemAnimator()
                adapter = contactsAdapter
            }

        // The shared onNextClicked runs first and local phone validation second. Only a validation
        // success reaches the parent's onSubmitClicked, through validationSuccessEventLiveData.
        submitButton.setDebouncedOnClickListener {
            editAdvertController.onNextClicked()
            editAdvertContactsController.onSubmitClicked()
        }
    }

    private fun observeViewModel() {
        // observeOnce: each validation success, a later one after a failed edit too, triggers the
        // parent submit once and is not replayed to a recreated view.
        editAdvertContactsLiveDataProvider.validationSuccessEventLiveData.observeOnce(viewLifecycleOwner) {
            editAdvertController.onSubmitClicked()
        }
        // Only hides the error. A false value leaves any shown error text in place until a phone
        // is selected.
        editAdvertContactsLiveDataProvider.isPhoneSelectedLiveData.observe(viewLifecycleOwner) { isPhoneChosen ->
            if (isPhoneChosen) {
                errorTextView.hide()
            }
        }
        // Each emitted list obtains the contacts view model and attaches its observers in
        // handleSelectedPhoneDataList.
        editAdvertContactsLiveDataProvider.selectedPhoneDataListLiveData.observe(
            viewLifecycleOwner,
            ::handleSelectedPhoneDataList
        )
        // The view model emits this only for agents, with the phone already formatted.
        editAdvertContactsLiveDataProvider.agentInfoLiveData.observe(
            viewLifecycleOwner,
            ::bindAgentInfoView
        )

        // Each edit error is shown once; a recreated view does not show it again.
        editAdvertLiveDataProvider.editErrorLiveData.observeOnce(viewLifecycleOwner, ::onError)

        // While true, the button is blanked and disabled and the progress bar is shown.
        editAdvertLiveDataProvider.isEditingAdvertLiveData.observe(
            viewLifecycleOwner,
            ::handleIsEditingAdvert
        )
        editAdvertLiveDataProvider.submitTextLiveData.observe(viewLifecycleOwner) { text ->
            submitButtonText = text
            submitButton.text = text
        }
    }

    private fun handlePostNavigationScreen(screen: PostNavigationScreens) {

        when (screen) {
            is SmsConfirmationScreen -> {
                // Opens the phone input sheet in add-number mode for advert editing, shown on the
                // parent fragment manager. This fragment implements PhoneConfirmationCallback,
                // whose onPhoneConfirmedSuccessfully forwards a confirmed number. Any other screen
                // is ignored.
                inputPhoneBottomSheetRouter.createInputPhoneDialogFragment(
                    phoneConfirmationType = PhoneConfirmationType.AddNumber(
                        LinkPhoneType.EditAdvert
                    )
                ).show(parentFragmentManager)
            }

            else -> Unit
        }
    }

    private fun handlePostContactViewError(postContactViewError: PostContactViewError) {
        when (postContactViewError) {
            // Both phone errors show their message under the list and pass the same text to the
            // shared view model's onParameterValidationFailed. Email errors are ignored on this
            // screen.
            PostContactViewError.EmptyPhone -> {
                val text = getString(kz.albevo.authentication.R.string.activity_phone_list_empty_title)
                errorTextView.text = text
                errorTextView.show()
                editAdvertController.onParameterValidationFailed(text)
            }

            PostContactViewError.SelectPhone -> {
                val text = getString(R.string.select_phone_number_text)
                errorTextView.text = getString(R.string.select_phone_number_text)
                errorTextView.show()
                editAdvertController.onParameterValidationFailed(text)
            }

            PostContactViewError.EmptyEmail -> Unit
            PostContactViewError.InvalidEmail -> Unit
        }
    }

    private fun handleSelectedPhoneDataList(phoneDataList: List<PhoneData>) {
        // Passes the received phones as the starting filter data, with isEditingAdvert set to
        // true.
        val postContactsViewModelParams = PostContactsViewModelParams(
            phonesFilterData = phoneDataList,
            isEditingAdvert = true
        )

        // Obtained through Koin for this fragment, with the params built above.
        postContactsRedesignedViewModel = getViewModel(
            parameters = { parametersOf(postContactsViewModelParams) }
        )

        postContactsRedesignedViewModel.navigationLiveData.observe(
            viewLifecycleOwner,
            ::handlePostNavigationScreen
        )

        postContactsRedesignedViewModel.errorLiveData.observe(
            viewLifecycleOwner,
            ::handlePostContactViewError
        )

        // Adapter rows come from this stream, which belongs to the view model just assigned.
        postContactsRedesignedViewModel.contactsAdapterDataListLiveData.observe(
            viewLifecycleOwner,
            contactsAdapter::setData
        )
    }

    private fun onError(createAdvertError: CreateAdvertError) {
        // EditAdvertError shows its own message in a long Toast. A missing connection shows a
        // short red snackbar with the network text. Any other error shows a long snackbar with the
        // unknown-error text on the fragment's view.
        when (createAdvertError) {
            is CreateAdvertError.EditAdvertError -> Toast.makeText(
                requireContext(),
                createAdvertError.message,
                Toast.LENGTH_LONG
            ).show()

            is CreateAdvertError.NoConnectionError -> {
                handleSnackbarErrorText(getString(R.string.error_network))
            }

            else -> {
                // view is null after the view is destroyed, and then nothing is shown.
                view?.showSnackbarLong(getString(R.string.error_unknown))
            }
        }
    }

    private fun handleSnackbarErrorText(errorText: String) {
        customSnackBar(requireActivity(), SnackBarDuration.Short, SnackBarColorTheme.Red) {
            title {
                text = errorText
            }
            icon { res = R.drawable.ic_x_oval }
        }.show()
    }

    /**
     * Text, background, enabled state and progress visibility switch together. For example, true
     * gives an empty, disabled button with a visible progress bar, while false restores
     * submitButtonText, the blue background and the enabled state.
     */
    private fun handleIsEditingAdvert(isEditing: Boolean) {
        if (isEditing) {
            submitButton.text = ""
            submitButton.setBackgroundResource(R.drawable.bg_post_button_disabled)
        } else {
            submitButton.text = submitButtonText
            submitButton.setBackgroundResource(R.drawable.blue_button_bg)
        }
        submitButton.isEnabled = !isEditing
        progressBar.setVisible(isEditing)
    }

    private fun bindAgentInfoView(phone: String) {
        // The agent info layout is looked up by its view id and its stub id. If it is found, the
        // agent phone is written into it and the phone list is hidden. When the fragment has no
        // view, nothing happens.
        view?.getViewSafely(
            viewId = R.id.layout_dalbebex_agent_contacts_info_view,
            stubId = R.id.fragment_edit_advert_contacts_agent_info_view_stub
        )?.run {
            findViewById<TextView>(R.id.layout_dalbebex_agent_contacts_info_phone_text_view).text =
                phone
            phoneRecyclerView.gone()

        }
    }
}

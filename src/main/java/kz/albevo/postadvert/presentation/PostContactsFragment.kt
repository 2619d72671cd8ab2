/*
 * Shows the advert's confirmed phones and drives their SMS confirmation. The add buttons call the
 * view model, which publishes a navigation event; onNavigate opens the SMS confirmation activity,
 * and its OK result goes back through onPhoneConfirmedViaSms and the optional
 * ConfirmedPhoneListener. The view model is built lazily from the fragment arguments. Its LiveData
 * streams update the list adapter, the progress bar and which of the two phone containers is
 * visible. Checkbox changes travel from ContactsAdapter through this fragment's
 * PhoneSelectionListener to the view model.
 */
package kz.albevo.postadvert.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.postadvert.R
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.postadvert.domain.model.PostContactErrors
import kz.albevo.postadvert.domain.model.PostNavigationScreens
import kz.albevo.postadvert.domain.model.SmsConfirmationScreen
import kz.albevo.postadvert.extensions.hideKeyboard
import kz.albevo.postadvert.presentation.adapter.ContactsAdapter
import kz.albevo.postadvert.presentation.model.PhonesViewState
import kz.albevo.postadvert.presentation.model.PostContactsViewModelParams
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private const val RC_SMS_CONFIRM = 0

class PostContactsFragment : Fragment(), View.OnClickListener, PhoneSelectionListener {

    private lateinit var addingPhonesContainer: View
    private lateinit var showingPhonesContainer: View
    private lateinit var addPhoneButton: Button
    private lateinit var addMorePhoneButton: Button
    private lateinit var progressView: ContentLoadingProgressBar
    private lateinit var recyclerView: RecyclerView
    /**
     * Created on first access with parameters from getViewModelParams, so the arguments must be
     * set before then; observeContactsLiveData in onViewCreated makes that first access.
     */
    private val contactsViewModel: PostContactsViewModel by viewModel { getViewModelParams() }
    private val phoneNumberFormatter: SimplePhoneNumberFormatter by inject()
    private val smsConfirmationRouter: SmsConfirmationRouter by inject()
    /**
     * Reading phoneNumberFormatter here resolves the lazy injection when the fragment object is
     * constructed, not when its view is created.
     */
    private val adapter: ContactsAdapter = ContactsAdapter(phoneNumberFormatter)
    /**
     * Set through setConfirmedPhoneListener and cleared in onDestroyView, so once the view is
     * destroyed nothing is told until it is set again.
     */
    private var confirmedPhoneListener: ConfirmedPhoneListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_post_contacts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the lateinit views below are assigned. LiveData only
        // delivers once the view lifecycle reaches STARTED, which happens after this method
        // returns, so the callbacks find the views set.
        observeContactsLiveData()
        addingPhonesContainer = view.findViewById(R.id.fragment_post_contacts_adding_phones_container)
        showingPhonesContainer = view.findViewById(R.id.fragment_post_contacts_showing_phones_container)
        addPhoneButton = view.findViewById(R.id.fragment_contacts_post_contact_button_add)
        addPhoneButton.setOnClickListener(this)
        addMorePhoneButton = view.findViewById(R.id.fragment_contacts_post_contact_button_more_add)
        addMorePhoneButton.setOnClickListener(this)
        adapter.phoneSelectionListener = this
        recyclerView = view.findViewById(R.id.fragment_contacts_post_phones_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
        progressView = view.findViewById(R.id.fragment_post_contacts_progress)
    }

    override fun onClick(view: View?) {
        // The first add button and the add-more button both start the same navigation.
        when (view?.id) {
            R.id.fragment_contacts_post_contact_button_add,
            R.id.fragment_contacts_post_contact_button_more_add ->
                contactsViewModel.onAddPhoneClicked()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 is the one onNavigate starts the SMS screen with; a cancelled result or
        // any other request goes to super, and an OK result with null data does nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            data?.let { onSmsConfirmationSuccess(it) }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only a non-null phone extra counts: the view model stores it and refreshes the list, and
     * then the listener is told. A missing extra changes nothing.
     */
    private fun onSmsConfirmationSuccess(data: Intent) {
        val phoneNumber = data.getStringExtra("sms_confirmation_login_result")
        phoneNumber?.let {
            contactsViewModel.onPhoneConfirmedViaSms(phoneNumber)
            confirmedPhoneListener?.onPhoneConfirmed()
        }
    }

    override fun onPhoneSelectionChanged(position: Int, phone: String, state: Boolean) {
        contactsViewModel.onPhoneSelectionChanged(phone, state)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // getView() is still set during onDestroyView, so the keyboard can be hidden for this
        // view's window before the view goes away.
        view?.hideKeyboard(activity)
        confirmedPhoneListener = null
    }

    fun setConfirmedPhoneListener(listener: ConfirmedPhoneListener) {
        confirmedPhoneListener = listener
    }

    private fun observeContactsLiveData() = with(contactsViewModel) {
        // Null emissions are dropped here and in the progress and footer observers; errors and
        // navigation events are passed on as they arrive.
        phonesLiveData.observe(viewLifecycleOwner) { data -> data?.let { updatePhonesView(it) } }
        errorLiveData.observe(viewLifecycleOwner) { error -> onError(error) }
        navigationLiveData.observe(viewLifecycleOwner) { navigation -> onNavigate(navigation) }
        progressLiveData.observe(viewLifecycleOwner) { isProgress -> isProgress?.let { updateProgressView(it) } }
        phonesListFooterLiveData.observe(viewLifecycleOwner) { footerState ->
            footerState?.let { handlePhonesViewState(it) }
        }
    }

    private fun updateProgressView(isProgress: Boolean) {
        if (isProgress) {
            progressView.show()
        } else {
            progressView.hide()
        }
    }

    private fun onNavigate(navigation: PostNavigationScreens) {
        // Other screen types are ignored, and nothing starts while the fragment has no context.
        // linkPhoneType must be an SmsConfirmationType, or the as cast throws.
        if (navigation is SmsConfirmationScreen) {
            val context = context ?: return
            val intent = smsConfirmationRouter.createIntent(context, navigation.linkPhoneType as SmsConfirmationType)
            startActivityForResult(intent, 0)
        }
    }

    private fun onError(error: PostContactErrors) {
        // Only missing phones give feedback on this screen; both email errors are accepted and
        // ignored.
        when (error) {
            PostContactErrors.EmptyPhones -> Toast.makeText(
                context,
                R.string.fragment_post_contacts_error_phones_missing,
                Toast.LENGTH_LONG
            ).show()
            PostContactErrors.InvalidEmail -> Unit
            PostContactErrors.EmptyEmail -> Unit
        }
    }

    private fun updatePhonesView(phones: List<PhoneData>) {
        // setPhones copies the entries into the adapter's own list, so later changes to this list
        // object don't reach it; changes made inside the PhoneData entries do.
        adapter.setPhones(phones)
    }

    /**
     * A missing list yields an empty one; every phone passed in starts enabled, for example ["a",
     * "b"] gives two PhoneData entries with isSelected = true.
     */
    private fun getPhoneData(phones: List<String>?) = phones?.map { phoneNumber ->
        PhoneData(phone = phoneNumber, isSelected = true)
    }.orEmpty()

    private fun handlePhonesViewState(state: PhonesViewState) {
        // Each of these two states leaves exactly one container visible; any other state keeps the
        // current visibility.
        when (state) {
            PhonesViewState.ShowingPhones -> {
                showingPhonesContainer.show()
                addingPhonesContainer.hide()
            }
            PhonesViewState.AddingPhones -> {
                addingPhonesContainer.show()
                showingPhonesContainer.hide()
            }
            else -> Unit
        }
    }

    /**
     * The keys are the literal values of the router's constants, and the defaults match the
     * router's defaults, so a missing key acts as if the router default had been passed. With no
     * arguments at all, the params object's own defaults apply.
     */
    private fun getViewModelParams(): ParametersHolder {
        val params = arguments ?: return parametersOf(PostContactsViewModelParams())
        return parametersOf(
            PostContactsViewModelParams(
                phonesFilterData = getPhoneData(params.getStringArrayList("phones_key")),
                isEditingAdvert = params.getBoolean("is_editing_advert", false),
                isAuthRequired = params.getBoolean("is_auth_enabled", true),
                shouldEnableUserPhonesByDefault = params.getBoolean("should_enable_user_phones_by_default", false),
                shouldUseLocalPhoneStorage = params.getBoolean("should_use_local_phone_storage", true)
            )
        )
    }
}

/*
 * Drives a settings screen that lists the user's phone numbers. Use cases run on ioContext and
 * report back through the presenter callbacks this class implements, and those callbacks publish
 * state through four LiveData streams. Removal takes two steps: a click stores the row and asks a
 * use case to build the alert, then confirming sends the stored row to the remove use case.
 * Actions on the main number read it from the last published list state, so they do nothing until
 * a PhoneList state has been set.
 */
package kz.albevo.authentication.settings.phonelist.presentation

import androidx.lifecycle.LiveData
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.R
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phonelist.domain.model.Contacts
import kz.albevo.authentication.settings.phonelist.domain.usecase.GetPhoneListPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.GetPhoneListUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RemoveNumberPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.RemoveNumberUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.ShowRemovePhoneAlertPresenter
import kz.albevo.authentication.settings.phonelist.domain.usecase.ShowRemovePhoneAlertUseCase
import kz.albevo.authentication.settings.phonelist.presentation.adapter.PhoneViewDataListFactory
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListConfigData
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListNavigation
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListState
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.authentication.settings.phonelist.presentation.model.RemoveNumberConfirmationState
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuAction
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * The class passes itself as presenter to all three use cases, so callbacks arrive on whatever
 * thread the use case calls them from. ioContext and uiContext default to Dispatchers.IO and
 * Dispatchers.Main but can be replaced through the constructor.
 */
internal class PhoneListViewModel(
    private val phoneListConfigData: PhoneListConfigData,
    private val getPhoneListUseCase: GetPhoneListUseCase,
    private val removeNumberUseCase: RemoveNumberUseCase,
    private val phoneViewDataListFactory: PhoneViewDataListFactory,
    private val mainPhoneDialogDataFactory: MainPhoneDialogDataFactory,
    private val resourceManager: ResourceManager,
    private val showRemovePhoneAlertUseCase: ShowRemovePhoneAlertUseCase,
    credentialStorage: CredentialStorage,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    override val uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(),
    PhoneListContract.LiveDataProvider,
    PhoneListContract.Controller,
    GetPhoneListPresenter,
    RemoveNumberPresenter,
    ShowRemovePhoneAlertPresenter {

    private val _navigationLiveData = TorvilioMutableLiveData<PhoneListNavigation>()
    override val navigationLiveData: LiveData<PhoneListNavigation> get() = _navigationLiveData

    private val _phoneListLiveData = TorvilioMutableLiveData<PhoneListState>()
    override val phoneListLiveData: LiveData<PhoneListState> get() = _phoneListLiveData

    private val _confirmRemoveNumberLiveData = TorvilioMutableLiveData<RemoveNumberConfirmationState>()
    override val confirmRemoveNumberLiveData: LiveData<RemoveNumberConfirmationState> get() = _confirmRemoveNumberLiveData

    private val _messageLiveData = TorvilioMutableLiveData<String>()
    override val messageLiveData: LiveData<String> get() = _messageLiveData
    
    /**
     * Set by showRemoveNumberConfirmation before the alert is requested, and read by
     * onRemovePhoneNumberConfirmed; confirming with no stored row does nothing.
     */
    private var removingPhoneNumber: PhoneViewData.Number? = null
    private var email: String? = null

    /**
     * When read() returns null, sign-in navigation is queued with postValue, which delivers it on
     * the main thread later.
     */
    init {
        credentialStorage.read() ?: _navigationLiveData.postValue(
            PhoneListNavigation.SignIn("deeplink")
        )
    }

    override fun onStart() {
        loadItems()
    }

    override fun onHomeClicked() {
        _navigationLiveData.value = PhoneListNavigation.Back
    }

    /**
     * A failed or cancelled SMS check leaves the list as it is.
     */
    override fun onSmsConfirmed(isResultSuccess: Boolean) {
        if (isResultSuccess) loadItems()
    }

    override fun onRetryClick() {
        loadItems()
    }

    /**
     * Only the main row reacts. Because the check is == false, a null canDeleteMainNumber behaves
     * like true. For example, isMain true with flag null opens MainPhoneDialog, while flag false
     * opens InputPhoneDialog.
     */
    override fun onItemClick(item: PhoneViewData.Number) {
        if (!item.isMain) return
        if (item.canDeleteMainNumber == false) {
            setInputPhoneDialogValue()
            return
        }
        val data = mainPhoneDialogDataFactory.makeMainPhoneDialogData()
        _navigationLiveData.value = PhoneListNavigation.MainPhoneDialog(data)
    }

    override fun onRemoveNumberClick(item: PhoneViewData.Number) {
        showRemoveNumberConfirmation(item)
    }

    /**
     * Any other id is ignored. Both branches return silently when the current state holds no main
     * number.
     */
    override fun onBottomDialogItemClick(item: BottomMenuAction) {
        // 1 - change the main number, 2 - remove the main number
        when (item.id) {
            1 -> {
                val mainNumber = getMainNumber() ?: return
                _navigationLiveData.value = PhoneListNavigation.InputPhoneDialog(mainNumber)
            }
            2 -> {
                val mainNumber = getMainNumber() ?: return
                showRemoveNumberConfirmation(mainNumber)
            }
        }
    }

    /**
     * Loading is published before the IO call. The Phone sent to the use case carries the stored
     * number and its isMain flag.
     */
    override fun onRemovePhoneNumberConfirmed() {
        val removingPhoneNumber = removingPhoneNumber ?: return
        _confirmRemoveNumberLiveData.value = RemoveNumberConfirmationState.Loading

        launch(ioContext) {
            removeNumberUseCase.execute(
                Phone(removingPhoneNumber.phone.phoneNumber, removingPhoneNumber.isMain),
                this@PhoneListViewModel
            )
        }
    }

    override fun onRemovePhoneNumberDenied() {
        _confirmRemoveNumberLiveData.value = RemoveNumberConfirmationState.Dismiss
    }

    /**
     * The list is built on the calling thread, but the value is set inside launch, on the view
     * model's own context rather than the IO coroutine that delivered the callback.
     */
    override fun onGetPhoneListSuccess(contacts: Contacts, allowAddPhone: Boolean) {
        email = contacts.email

        val list = phoneViewDataListFactory.makeList(contacts.phones, phoneListConfigData)
        launch {
            _phoneListLiveData.value = PhoneListState.PhoneList(list, allowAddPhone)
        }
    }

    override fun onGetPhoneListError(error: Exception) {
        launch { _phoneListLiveData.value = PhoneListState.Error(error) }
    }

    override fun onGetPhoneListEmpty(allowAddPhone: Boolean) {
        launch { _phoneListLiveData.value = PhoneListState.Empty(allowAddPhone) }
    }

    /**
     * Success is published first, then the list reloads so the removed row disappears.
     */
    override fun onRemoveNumberSuccess() {
        launch {
            _confirmRemoveNumberLiveData.value = RemoveNumberConfirmationState.Success
            loadItems()
        }
    }

    /**
     * The error state carries text that the user can read, produced by getExceptionMessage.
     */
    override fun onRemoveNumberError(error: Exception) {
        launch {
            _confirmRemoveNumberLiveData.value = RemoveNumberConfirmationState.Error(
                getExceptionMessage(error)
            )
        }
    }

    /**
     * Called from the IO coroutine, so postValue is used. The formatted phone fills the format
     * string.
     */
    override fun onShowRemovePhoneAlert(phone: String) {
        val message = resourceManager.getString(R.string.activity_phone_settings_confirm_delete_fmt, phone)
        _confirmRemoveNumberLiveData.postValue(
            RemoveNumberConfirmationState.ShowDialog(message, "")
        )
    }

    /**
     * This is a separate title and description for the case the use case treats as removing the
     * last number.
     */
    override fun onShowRemovePhoneAlertForLastOne() {
        val title = resourceManager.getString(R.string.activity_phone_delete_number_title)
        val description = resourceManager.getString(R.string.activity_phone_delete_number_text)
        _confirmRemoveNumberLiveData.postValue(
            RemoveNumberConfirmationState.ShowDialog(title, description)
        )
    }

    /**
     * Returns without navigating when the config has no linkPhoneType.
     */
    fun onPhoneAddClicked() {
        val linkPhoneType = phoneListConfigData.linkPhoneType ?: return
        _navigationLiveData.value = PhoneListNavigation.PhoneAddView(linkPhoneType)
    }

    private fun setInputPhoneDialogValue() {
        val mainNumber = getMainNumber() ?: return
        _navigationLiveData.value = PhoneListNavigation.InputPhoneDialog(mainNumber)
    }

    private fun loadItems() {
        launch(ioContext) {
            getPhoneListUseCase.execute(this@PhoneListViewModel)
        }
    }

    private fun showRemoveNumberConfirmation(item: PhoneViewData.Number) {
        removingPhoneNumber = item
        launch(ioContext) {
            showRemovePhoneAlertUseCase.execute(
                item.phone.phoneNumber,
                item.phone.formattedPhoneNumber,
                this@PhoneListViewModel
            )
        }
    }

    /**
     * This is null whenever the current value is Error or Empty or nothing has been set yet.
     */
    private val phoneListState: PhoneListState.PhoneList?
        get() = (_phoneListLiveData.value as? PhoneListState.PhoneList)

    /**
     * Keeps only Number rows and drops other row types from the list.
     */
    private val phoneNumbers: List<PhoneViewData.Number>
        get() = phoneListState?.phoneList?.filterIsInstance<PhoneViewData.Number>() ?: emptyList()

    private fun getMainNumber(): PhoneViewData.Number? = phoneNumbers.firstOrNull { it.isMain }

    /**
     * No-connection and unknown-host errors share one message. A server error shows its own
     * serverMessage, or an empty string when that is null.
     */
    private fun getExceptionMessage(exception: Exception): String {
        return when (exception) {
            is NoConnectionException, is UnknownHostException -> resourceManager.getString(R.string.error_no_connection)
            is ServerResponseException -> exception.serverMessage.orEmpty()
            is AuthenticationException -> resourceManager.getString(R.string.error_not_authorized)
            else -> ""
        }
    }
}

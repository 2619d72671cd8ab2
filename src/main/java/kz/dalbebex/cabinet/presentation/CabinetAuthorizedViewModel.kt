/*
 * Drives the authorized cabinet screen: loads user info and, when a remote flag allows, contracts
 * info; tracks the selected tab and badge count; and turns clicks into LiveData signals.
 * Construction starts the verification block, user info and badge count loads, then subscribes to
 * four sources that onCleared unsubscribes. Callbacks from the badge and verification use cases
 * arrive through postValue, while coroutines on the main context set values directly. A cabinet
 * update triggers a delayed refresh, and once the user info is applied it posts to the storage
 * list observable.
 */
package kz.dalbebex.cabinet.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.fetcher.Fetcher
import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.analytics.PaymentSource
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.phone_confirmation.domain.ShouldAddMainNumberUseCase
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.accountverification.cabinet.data.ContractStatusRepository
import kz.dalbebex.accountverification.cabinet.domain.ContractStatusModel
import kz.dalbebex.accountverification.cabinet.domain.LoadAccountVerificationBlockUseCase
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.adverts.view.CabinetNavigationPurpose
import kz.dalbebex.cabinet.badges.domain.CabinetBadgePresenter
import kz.dalbebex.cabinet.badges.domain.useCases.CabinetBadgeUpdateUseCase
import kz.dalbebex.cabinet.billing.domain.AccountBillingAnalyticsFacade
import kz.dalbebex.cabinet.domain.model.ContractsInfo
import kz.dalbebex.cabinet.domain.repositories.CabinetAuthorizedRepository
import kz.dalbebex.cabinet.presentation.model.UserViewInfo
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

private const val DEFAULT_DELAY = 2000L
private const val NO_DELAY = 0L

internal class CabinetAuthorizedViewModel(
    private val cabinetAuthorizedRepository: CabinetAuthorizedRepository,
    private val cabinetUpdateObservable: Observable<Boolean>,
    private val cabinetStorageListUpdateObservable: Observable<Boolean>,
    private val cabinetBadgeUpdateUseCase: CabinetBadgeUpdateUseCase,
    private val userPropertySender: UserPropertySender,
    private val storageCountUpdatedLiveData: MutableLiveData<Int>,
    private val loadAccountVerificationBlockUseCase: LoadAccountVerificationBlockUseCase,
    private val contractStatusRepository: ContractStatusRepository,
    private val identificationStatusUpdatedLiveData: LiveData<Event<Unit>>,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val accountBillingAnalyticsFacade: AccountBillingAnalyticsFacade,
    private val balanceFillAnalyticsLogger: BalanceFillAnalyticsLogger,
    private val shouldAddMainNumberUseCase: ShouldAddMainNumberUseCase,
    private val paymentAnalyticsDataRepository: PaymentAnalyticsDataRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val phoneConfirmedObservable: Observable<Unit>,
    private val fetcher: Fetcher
) : CoroutineViewModel(
    coroutineContextProvider.main
), Observer<Boolean>, CabinetBadgePresenter, LoadAccountVerificationBlockUseCase.Presenter {

    private val _userInfoLiveData = TorvilioMutableLiveData<UserViewInfo>()
    val userInfoLiveData: LiveData<UserViewInfo> = _userInfoLiveData

    /**
     * Loading flag for the initial load and retries; refreshes toggle the separate refresh flag
     * instead, since loadUserInfo writes whichever one it is given.
     */
    private val _userInfoLoadLiveData = TorvilioMutableLiveData<Boolean>()
    val userInfoLoadLiveData: LiveData<Boolean> = _userInfoLoadLiveData

    private val _userInfoRefreshLiveData = TorvilioMutableLiveData<Boolean>()
    val userInfoRefreshLiveData: LiveData<Boolean> = _userInfoRefreshLiveData

    /**
     * Wrapped in Event so each failure is handled once.
     */
    private val _userInfoLoadErrorLiveData = TorvilioMutableLiveData<Event<Throwable>>()
    val userInfoLoadErrorLiveData: LiveData<Event<Throwable>> = _userInfoLoadErrorLiveData

    private val _navigationLiveData = TorvilioMutableLiveData<CabinetNavigationPurpose>()
    val navigationLiveData: LiveData<CabinetNavigationPurpose> = _navigationLiveData

    private val _rechargeAccountLiveData = TorvilioMutableLiveData<Boolean>()
    val rechargeAccountLiveData: LiveData<Boolean> = _rechargeAccountLiveData

    private val _openBillingDetailsLiveData = TorvilioMutableLiveData<UserViewInfo>()
    val billingDetailsLiveData: LiveData<UserViewInfo> = _openBillingDetailsLiveData

    /**
     * Exposes the injected shared count LiveData itself, so values posted here also reach
     * storageCountUpdatedObserver.
     */
    val cabinetBadgeCountLiveData: LiveData<Int> = storageCountUpdatedLiveData

    private val _phoneConfirmationRequiredLiveData = TorvilioMutableLiveData<Boolean>()
    val phoneConfirmationRequiredLiveData: LiveData<Boolean> =
        _phoneConfirmationRequiredLiveData

    private val _phoneConfirmationSuccessLiveData = TorvilioMutableLiveData<Unit>()
    val phoneConfirmationSuccessLiveData: LiveData<Unit> = _phoneConfirmationSuccessLiveData

    private val _contractsInfoLiveData = TorvilioMutableLiveData<ContractsInfo>()
    val contractsInfoLiveData: LiveData<ContractsInfo> = _contractsInfoLiveData

    /**
     * Last count seen from the shared count LiveData, re-emitted when the active adverts tab is
     * selected again.
     */
    private var badgeCount = 0
    /**
     * Starts at ACTIVE_ADVERTS, so onTabSelected ignores a first selection of that tab.
     */
    private var navigationPurpose: CabinetNavigationPurpose = CabinetNavigationPurpose.ACTIVE_ADVERTS

    /**
     * Filled with postValue from presenter callbacks, since the verification use case runs on
     * Dispatchers.IO.
     */
    private val _userStatus = MutableLiveData<kz.albevo.sdk.util.model.Response<Int?, Exception?>>()
    val userStatus: LiveData<kz.albevo.sdk.util.model.Response<Int?, Exception?>> = _userStatus

    private val _contractStatus = MutableLiveData<Result<ContractStatusModel>>()
    val contractStatus: LiveData<Result<ContractStatusModel>> = _contractStatus

    /**
     * Each emitted count is stored and followed by a storage list update post, so a badge change
     * makes storage list observers reload.
     */
    private val storageCountUpdatedObserver = androidx.lifecycle.Observer<Int> { count: Int ->
        launch {
            badgeCount = count
            cabinetStorageListUpdateObservable.post(true)
        }
    }

    private val phoneConfirmedObserver = object : kz.dalbebex.utils.observer.Observer<Unit> {
        override fun notify(data: Unit) {
            _phoneConfirmationSuccessLiveData.value = Unit
        }
    }

    /**
     * A new identification status reloads the verification block with the cached-user flag set,
     * unlike the uncached first load in init.
     */
    private val identificationStatusObserver = EventObserver<Unit> {
        loadAccountVerificationBlock(true)
    }

    /**
     * Loads start before subscriptions. Every registration made here, including both
     * observeForever calls, is undone in onCleared; otherwise the shared sources would keep
     * holding this view model.
     */
    init {
        loadAccountVerificationBlock(false)
        loadUserInfo()
        updateCabinetBadgeCount()
        cabinetUpdateObservable.subscribe(this)
        storageCountUpdatedLiveData.observeForever(storageCountUpdatedObserver)
        identificationStatusUpdatedLiveData.observeForever(identificationStatusObserver)
        phoneConfirmedObservable.subscribe(phoneConfirmedObserver)
    }

    /**
     * Only a true update refreshes, after a 2000 ms wait; false is ignored.
     */
    override fun notify(data: Boolean) {
        if (data) {
            refreshUserInfo(2000)
        }
    }

    override fun onCleared() {
        cabinetUpdateObservable.unsubscribe(this)
        storageCountUpdatedLiveData.removeObserver(storageCountUpdatedObserver)
        identificationStatusUpdatedLiveData.removeObserver(identificationStatusObserver)
        phoneConfirmedObservable.unsubscribe(phoneConfirmedObserver)
    }

    /**
     * Uses postValue because updateCabinetBadgeCount runs the use case on the io context. The
     * posted value then reaches storageCountUpdatedObserver, which updates badgeCount and posts a
     * storage list update.
     */
    override fun onBadgeCountUpdated(badgeCount: Int) {
        storageCountUpdatedLiveData.postValue(badgeCount)
    }

    override fun onUserStatusReceived(userStatus: kz.albevo.sdk.util.model.Response<Int?, Exception?>) {
        _userStatus.postValue(userStatus)
    }

    override fun onContractStatusReceived(model: Result<ContractStatusModel>) {
        _contractStatus.postValue(model)
    }

    /**
     * Hides the block in the repository only; contractStatus is not updated here.
     */
    fun onHideContractStatusBlock() {
        viewModelScope.launch(coroutineContextProvider.io) {
            contractStatusRepository.hideContractStatus()
        }
    }

    fun onResume() {
        updateCabinetBadgeCount()
    }

    /**
     * Selecting the current tab again emits nothing. Example: with badgeCount 3, going from
     * another tab back to ACTIVE_ADVERTS emits the tab, then writes 3 into the shared count
     * LiveData. That runs storageCountUpdatedObserver again, which posts a storage list update.
     */
    fun onTabSelected(cabinetNavigationPurpose: CabinetNavigationPurpose) {
        if (navigationPurpose == cabinetNavigationPurpose) {
            return
        }
        navigationPurpose = cabinetNavigationPurpose
        _navigationLiveData.value = cabinetNavigationPurpose
        if (navigationPurpose == CabinetNavigationPurpose.ACTIVE_ADVERTS) {
            storageCountUpdatedLiveData.value = badgeCount
        }
    }

    fun onRetryClicked() {
        loadUserInfo()
    }

    /**
     * The payment source is stored before the recharge signal, so anything reacting to the signal
     * already sees CABINET.
     */
    fun onRechargeAccountClicked() {
        balanceFillAnalyticsLogger.sendClickFillEvent(PaymentSource.CABINET)
        paymentAnalyticsDataRepository.paymentSource = PaymentSource.CABINET
        _rechargeAccountLiveData.value = true
    }

    /**
     * Re-emits the stored tab only when the LiveData differs from it, as after onAuthSuccess
     * resets navigationPurpose without emitting.
     */
    fun onUserInfoUpdated() {
        if (_navigationLiveData.value != this.navigationPurpose) {
            _navigationLiveData.value = this.navigationPurpose
        }
    }

    /**
     * The click is always logged, but billing details open only once user info has loaded.
     */
    fun onAccountBalanceClicked() {
        accountBillingAnalyticsFacade.onAccountBillingClicked()
        val userInfo: UserViewInfo? = _userInfoLiveData.value
        if (userInfo != null) {
            _openBillingDetailsLiveData.value = userInfo
        }
    }

    fun sendAdvertsOnSiteShownEvent() {
        analyticsFacade.sendEvent("cabinet_view_adverts_on_site")
    }

    private fun updateCabinetBadgeCount() {
        launch(coroutineContextProvider.io) {
            cabinetBadgeUpdateUseCase.updateCabinetBadgeCount(this@CabinetAuthorizedViewModel)
        }
    }

    /**
     * refreshUserInfo starts its own coroutine and is not awaited, so the user property is sent
     * without waiting for the reload. The tab reset is not emitted here; onUserInfoUpdated can
     * emit it later.
     */
    fun onAuthSuccess() {
        launch(coroutineContextProvider.io) {
            navigationPurpose = CabinetNavigationPurpose.ACTIVE_ADVERTS
            refreshUserInfo(0)
            userPropertySender.sendUserProperty()
        }
    }

    /**
     * Starts on the main context and switches to io for each fetch. The contracts fetch runs even
     * when the user fetch fails, but its result is then dropped. On success, a null user result
     * leaves the previous user info in place, and contracts are applied only on Success. Loading
     * is cleared in both branches, and the phone confirmation requirement is checked after either
     * outcome.
     */
    private fun loadUserInfo(loadingLiveData: TorvilioMutableLiveData<Boolean> = _userInfoLoadLiveData) = launch {
        loadingLiveData.value = true
        val result = withContext(coroutineContextProvider.io) {
            cabinetAuthorizedRepository.getUserInfo()
        }
        // Contracts info is only requested when digital signing is enabled remotely
        val contractsInfoResponse = if (fetcher.getBoolean("is_digital_signing_enabled")) {
            withContext(coroutineContextProvider.io) {
                cabinetAuthorizedRepository.getContractsInfo()
            }
        } else {
            null
        }
        val exception = result.exception
        if (exception != null) {
            _userInfoLoadErrorLiveData.value = Event(exception)
            loadingLiveData.value = false
        } else {
            result.result?.let {
                _userInfoLiveData.value = it
            }
            if (contractsInfoResponse is kz.albevo.sdk.util.model.Response.Success) {
                _contractsInfoLiveData.value = contractsInfoResponse.result
            }
            loadingLiveData.value = false
        }
        _phoneConfirmationRequiredLiveData.value = shouldAddMainNumberUseCase.invoke()
    }

    /**
     * Waits delayMillis, reloads with the refresh flag, and joins so the storage list update is
     * posted only after the new user info is applied. For example, notify(true) gives a 2000 ms
     * wait, then the reload, then post(true).
     */
    private fun refreshUserInfo(delayMillis: Long): Job = launch {
        delay(delayMillis)
        val job = loadUserInfo(_userInfoRefreshLiveData)
        job.join()
        cabinetStorageListUpdateObservable.post(true)
    }

    /**
     * Runs on Dispatchers.IO with this view model as the presenter, which is why the status
     * callbacks use postValue.
     */
    private fun loadAccountVerificationBlock(loadCachedUser: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            loadAccountVerificationBlockUseCase.execute(loadCachedUser, this@CabinetAuthorizedViewModel)
        }
    }
}

/*
 * Shows the signed-in user's cabinet. A header holds the balance, the cabinet id, and the
 * verification, phone and contract blocks. Below it, two tabs swap a live adverts child fragment
 * with an other adverts child fragment. Data arrives as LiveData from CabinetAuthorizedViewModel,
 * CabinetLiveAdvertsViewModel and the activity-shared view model, and user actions go back to
 * those view models or open other screens through routers. onViewCreated must create the
 * verification binders and bind every view before any observer is registered, and the tab switches
 * do nothing until onActivityCreated has added both children. The isSelected flags on the tab
 * views record which tab is showing, and several handlers read them.
 */
package kz.dalbebex.cabinet.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.password.change_password.common.domain.SuccessChangingPasswordObservable
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.albevo.sdk.util.extension.view.isVisible
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.observer.Observer
import kz.dalbebex.R
import kz.dalbebex.accountverification.advert.AdvertCreatedEventHandler
import kz.dalbebex.accountverification.advert.CreateAdvertEventHandler
import kz.dalbebex.accountverification.advert.CreateAdvertProxyViewModel
import kz.dalbebex.accountverification.analytics.AccountVerificationEventHandler
import kz.dalbebex.accountverification.analytics.AccountVerificationInfoCallback
import kz.dalbebex.accountverification.cabinet.ContractStatusUiBinder
import kz.dalbebex.accountverification.cabinet.UserStatusUiBinder
import kz.dalbebex.accountverification.form.AccountVerificationFormRouter
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import kz.dalbebex.analytics.domain.MyAdvertsAnalyticsScreen
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertsListRouter
import kz.dalbebex.cabinet.adverts.view.CabinetLiveAdvertsListFragment
import kz.dalbebex.cabinet.adverts.view.CabinetLiveAdvertsListener
import kz.dalbebex.cabinet.adverts.view.CabinetNavigationPurpose
import kz.dalbebex.cabinet.adverts.view.CabinetOtherAdvertsListFragment
import kz.dalbebex.cabinet.adverts.viewmodel.CabinetLiveAdvertsViewModel
import kz.dalbebex.cabinet.billing.presentation.AccountBillingRouter
import kz.dalbebex.cabinet.domain.model.ContractsInfo
import kz.dalbebex.cabinet.presentation.CabinetAuthorizedViewModel
import kz.dalbebex.cabinet.presentation.model.UserViewInfo
import kz.dalbebex.extensions.getStringLimitedBy
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import kz.dalbebex.main.presentation.CabinetAuthorizedNavigation
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import kz.dalbebex.navigation.presentation.view.DefaultDalbebexBottomNavigationView
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.payment.view.AccountRechargeRouter
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.TopSnackbar
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible as setVisibleView
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Upper bound handed to getStringLimitedBy when the cabinet badge count is rendered in
 * handleCabinetBadgeCount.
 */
private const val CABINET_BADGE_COUNT_LIMIT = 9
/**
 * Source tag sent with account verification analytics events and used when the verification form
 * is opened from the user status button.
 */
private const val CABINET_SOURCE = "cabinet"
private const val EMPTY_STRING = ""
private const val FRAGMENT_ACTIVE_TAG = "active"
private const val FRAGMENT_OTHER_TAG = "other"
/**
 * Badge count meaning nothing to show; handleCabinetBadgeCount hides the badge for it.
 */
private const val NO_BADGE_VALUE = 0
private const val REQUEST_CODE_ACCOUNT_VERIFICATION_FORM = 2346

/**
 * View страницы кабинета для авторизованного пользователя.
 */
internal class CabinetAuthorizedFragment : BaseDalbebexFragment(R.layout.fragment_cabinet_authorized),
    SwipeRefreshLayout.OnRefreshListener,
    AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener,
    OnEmptyViewVisibilityListener,
    OnMenuItemClickListener,
    AccountVerificationInfoCallback,
    SameTabSelectionListener,
    CabinetLiveAdvertsListener,
    Observer<Unit> {

  private val selectAdvertCategoryEventLogger: SelectAdvertCategoryEventLogger by inject()

  private val accountVerificationEventHandler: AccountVerificationEventHandler by inject()

  /**
   * Scope tied to the fragment instance, not its view; analytics sends are launched from it on the
   * IO dispatcher, and onDestroy cancels it, so sends still running at that point are cancelled.
   */
  private val mainScope = MainScope()

  private val createAdvertProxyViewModel: CreateAdvertProxyViewModel by viewModel()
  private val cabinetAuthorizedViewModel: CabinetAuthorizedViewModel by viewModel()
  private val cabinetLiveAdvertsViewModel: CabinetLiveAdvertsViewModel by viewModel()
  /**
   * Shared with the hosting activity, so navigation requests the activity posts on
   * cabinetAuthorizedNavigationLiveData reach this fragment.
   */
  private val mainActivitySharedViewModel: MainActivitySharedViewModel by sharedViewModel()

  /**
   * startRechargeActivity assigns the strategy below to this delegate just before the recharge
   * screen starts, so the delegate holds this fragment's strategy while recharging.
   */
  private val onBalanceFillSuccessActionDelegate: OnBalanceFillSuccessActionDelegate by inject()
  private val onBalanceFillSuccessActionStrategy: OnBalanceFillSuccessActionStrategy by inject()

  private val cabinetAuthObservable: CabinetAuthObservable by inject()

  private val webRouter: WebRouter by inject()

  private val accountBillingRouter: AccountBillingRouter by inject()

  /**
   * Password-change notifications; the fragment subscribes itself as Observer<Unit>, and notify
   * shows a snackbar for each one.
   */
  private val observable: SuccessChangingPasswordObservable by inject()

  private val inputPhoneRouter: InputPhoneBottomSheetRouter by inject()

  private val settingsRouter: SettingsRouter by inject()

  private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen> by inject()

  private val myAdvertsListRouter: MyAdvertsListRouter by inject()

  private val govSigningRouter: GovSigningRouter by inject()

  /**
   * Every lateinit view below is assigned in bindViews during onViewCreated; reading one earlier
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private lateinit var appBarLayout: AppBarLayout
  private lateinit var liveAdvertsFragmentContainer: View
  private lateinit var otherAdvertsFragmentContainer: View
  private lateinit var cabinetAdvertsTabsView: View
  private lateinit var liveAdvertsTabContainer: View
  private lateinit var otherAdvertsTabContainer: View
  private lateinit var emptyAdvertsView: View
  private lateinit var newAdvertButton: Button
  private lateinit var badgeCounterView: TextView
  private lateinit var contentView: View
  private lateinit var errorView: View
  private lateinit var errorTitleTextView: TextView
  private lateinit var errorSubtitleTextView: TextView
  private lateinit var progressBar: ProgressBar
  private lateinit var topProgressBar: ProgressBar
  private lateinit var balanceRechargeView: View
  private lateinit var balanceTextView: TextView
  private lateinit var cabinetIdTextView: TextView
  private lateinit var retryButton: Button
  private lateinit var toolbar: Toolbar
  private lateinit var activeCounterView: TextView
  private lateinit var othersCounterView: TextView
  private lateinit var accountBillingClickableAreaGroup: ConstraintLayout
  private lateinit var accountBillingTitle: TextView
  private lateinit var phoneConfirmationViewContainer: ViewGroup
  private lateinit var phoneConfirmationButton: Button
  /**
   * Created in initAccountVerificationBlock, which runs before observeAuthorizedViewModel binds
   * userStatus and contractStatus to their bind methods.
   */
  private lateinit var userStatusUiBinder: UserStatusUiBinder
  private lateinit var contractStatusUiBinder: ContractStatusUiBinder
  private lateinit var contractsContainer: CardView
  private lateinit var contractsBadge: ImageView
  private lateinit var activeAdvertsView: View
  private lateinit var otherAdvertsView: View

  /**
   * Created once in setupFragments and then switched by attach/detach rather than replaced; both
   * must be non-null before either show function does anything.
   */
  private var fragmentLiveAdverts: Fragment? = null
  private var fragmentOtherAdverts: Fragment? = null

  /**
   * Last empty flag from handleEmptyAdvertList, kept even while the other tab is selected, so
   * showActiveAdvertFragment can pick the empty view or the list container.
   */
  private var noAdverts: Boolean = false

  /**
   * onActivityCreated sets this false, so the first onResume after creation skips
   * cabinetAuthorizedViewModel.onResume. Every resume then sets it true, so later resumes, such as
   * returning from another activity, do call it.
   */
  private var isNeedToCallRefresh = true

  /**
   * Url from the latest ContractsInfo; it stays empty until handleContractsInfo runs, and
   * openContracts passes whatever is held.
   */
  private var contractsUrl = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Enables options-menu callbacks, so onOptionsItemSelected receives the settings item.
    setHasOptionsMenu(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs first because observeAuthorizedViewModel binds userStatusUiBinder and
    // contractStatusUiBinder, which must already exist; bindViews must precede setupListeners and
    // the observers, which touch the lateinit views.
    initAccountVerificationBlock(view)

    bindViews(view)
    setupListeners()
    observeAuthorizedViewModel()
    observeLiveAdvertsViewModel()
    observeMainActivitySharedViewModel()
    // Paired with unsubscribeFromAuthEvents in onDestroyView, so each created view holds one auth
    // subscription and one password-change subscription.
    subscribeToAuthEvents()
    setupCreateAdvertProxyViewModel()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Child fragments are added once the view exists, because their containers come from the
    // inflated layout.
    setupFragments()
    // Makes the onResume that directly follows creation skip the view model refresh.
    isNeedToCallRefresh = false
  }

  override fun onResume() {
    super.onResume()
    if (isNeedToCallRefresh) {
      cabinetAuthorizedViewModel.onResume()
    }
    isNeedToCallRefresh = true
    // The analytics screen is registered on every resume, not only the first.
    analyticsScreenRecorder.add(MyAdvertsAnalyticsScreen)
  }

  override fun onDestroyView() {
    // Auth LiveData is observed with the fragment, not the view, as owner, so it is removed by
    // hand here; otherwise a recreated view would add a second observer beside the first.
    unsubscribeFromAuthEvents()
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels analytics coroutines still running from onInfoClicked or sendConfirmClickEvent.
    mainScope.cancel()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only the reply to the verification form started in launchAccountVerificationFormIntent is
    // handled here.
    if (requestCode == ACCOUNT_VERIFICATION_FORM_REQUEST_CODE) {
      handleAccountVerificationFormResult(resultCode)
    }
  }

  override fun getAnalyticsScreen(): AnalyticsScreen {
    return MyAdvertsAnalyticsScreen
  }

  /**
   * Dispatches by id among the views that setupListeners registered with this listener; a null
   * view or any other id matches no branch and does nothing.
   */
  override fun onClick(view: View?) {
    when (view?.id) {
      liveAdvertsTabContainer.id -> {
        cabinetAuthorizedViewModel.onTabSelected(CabinetNavigationPurpose.ACTIVE_ADVERTS)
      }
      otherAdvertsTabContainer.id -> {
        cabinetAuthorizedViewModel.onTabSelected(CabinetNavigationPurpose.OTHER_ADVERTS)
      }
      retryButton.id -> {
        cabinetAuthorizedViewModel.onRetryClicked()
      }
      balanceRechargeView.id -> {
        cabinetAuthorizedViewModel.onRechargeAccountClicked()
      }
      newAdvertButton.id -> {
        // The same source string goes to both the proxy view model and the category event logger.
        createAdvertProxyViewModel.onCreateAdvertClicked("new_advert_button_cabinet_screen")
        selectAdvertCategoryEventLogger.sendNewAdvertButtonClickEvent("new_advert_button_cabinet_screen")
      }
    }
  }

  override fun onRefresh() {
    cabinetLiveAdvertsViewModel.onRefresh()
  }

  /**
   * Pull-to-refresh is enabled only when the app bar is fully expanded and the active tab is
   * showing. For example, offset 0 enables it and offset -120 disables it. While the other tab is
   * selected, or a refresh is running, the enabled state is left as it is.
   */
  override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    if (otherAdvertsTabContainer.isSelected) return
    if (swipeRefreshLayout.isRefreshing) return
    swipeRefreshLayout.isEnabled = verticalOffset == 0
  }

  /**
   * Reselecting the bottom navigation tab is forwarded to the live adverts child when it
   * implements SameTabSelectionListener, and the app bar is expanded; calls arriving while the
   * fragment is not added are ignored.
   */
  override fun onSameTabSelection() {
    if (!isAdded) return
    (fragmentLiveAdverts as? SameTabSelectionListener)?.onSameTabSelection()
    appBarLayout.setExpanded(true)
  }

  /**
   * Options-menu dispatch path; toolbar clicks arrive through onMenuItemClick instead, and both
   * open settings for R.id.menu_settings.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_settings) {
      navigateToSettings()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
    R.id.menu_settings -> {
      navigateToSettings()
      true
    }
    else -> {
      super.onOptionsItemSelected(item)
    }
  }

  /**
   * Listener callback for an empty other-adverts list. It forces the active tab and hides the tab
   * row and badge, the same end state setupCabinetAdvertsTabs reaches for an other count of 0.
   */
  override fun onOtherAdvertsEmpty() {
    showActiveAdvertFragment()
    cabinetAdvertsTabsView.gone()
    badgeCounterView.gone()
  }

  /**
   * CabinetLiveAdvertsListener callback, routed to the same handler that advertsEmptyListLiveData
   * feeds.
   */
  override fun onAdvertsReceived(isEmpty: Boolean) {
    handleEmptyAdvertList(isEmpty)
  }

  override fun onInfoClicked() {
    // The analytics call runs on the IO dispatcher inside mainScope, so the click handler returns
    // without waiting for it.
    mainScope.launch(Dispatchers.IO) {
      accountVerificationEventHandler.sendInfoClickEvent(CABINET_SOURCE)
    }
  }

  /**
   * Called for each password-change notification while subscribed, which lasts from onViewCreated
   * to onDestroyView. The short snackbar is anchored to the activity's bottom navigation view, so
   * it appears above that bar.
   */
  override fun notify(data: Unit) {
    val bottomNavigationView = requireActivity().findViewById<DefaultDalbebexBottomNavigationView>(
      R.id.activity_main_bottom_navigation_view
    )
    customSnackBar(requireActivity(), SnackBarDuration.Short, SnackBarColorTheme.White) {
      title { text = getString(R.string.password_changed) }
      icon { res = R.drawable.ic_ok_green_fill }
    }.apply {
      setAnchorView(bottomNavigationView)
      show()
    }
  }

  private fun initAccountVerificationBlock(view: View) {
    userStatusUiBinder = UserStatusUiBinder(
      view,
      this,
      requireActivity(),
      webRouter
    )

    // Closing the block hides it through the view model. Tapping it opens the verification form
    // with source "failed_contract", while the confirm analytics event still reports
    // CABINET_SOURCE.
    contractStatusUiBinder = ContractStatusUiBinder(
      parentView = view,
      onContractStatusCloseIconClickListener = { cabinetAuthorizedViewModel.onHideContractStatusBlock() },
      onContractStatusClickListener = {
        launchAccountVerificationFormIntent("failed_contract")
        sendConfirmClickEvent()
      }
    )

    // The user status button opens the same form, with CABINET_SOURCE as its source.
    view.findViewById<Button>(R.id.account_verification_user_status_button).setOnClickListener {
      launchAccountVerificationFormIntent(CABINET_SOURCE)
      sendConfirmClickEvent()
    }
  }

  private fun launchAccountVerificationFormIntent(source: String) {
    // Started for a result with ACCOUNT_VERIFICATION_FORM_REQUEST_CODE, so onActivityResult can
    // recognise the reply.
    val intent = AccountVerificationFormRouter.createIntent(source, this@CabinetAuthorizedFragment.requireContext())
    this@CabinetAuthorizedFragment.startActivityForResult(intent, ACCOUNT_VERIFICATION_FORM_REQUEST_CODE)
  }

  private fun sendConfirmClickEvent() {
    mainScope.launch(Dispatchers.IO) {
      accountVerificationEventHandler.sendConfirmClickEvent(CABINET_SOURCE)
    }
  }

  private fun handleAccountVerificationFormResult(resultCode: Int) {
    // Only RESULT_OK shows the success bottom sheet; a cancelled form or any other result code
    // shows nothing.
    if (resultCode != Activity.RESULT_OK) return
    val fragment = BottomSheetResultFragmentRouter()
      .createFragment(
        title = getString(R.string.account_verification_result_success_title),
        description = getString(R.string.account_verification_result_success_description),
        icon = R.drawable.ic_ok_green_fill
      )
    // Shown on the parent fragment manager without a tag.
    fragment.show(parentFragmentManager, null)
  }

  /**
   * The phone confirmation button and the contracts badge are looked up inside their containers;
   * every other view is looked up in the whole layout.
   */
  private fun bindViews(view: View) {
    initToolbar(view)
    swipeRefreshLayout = view.findViewById(R.id.fragment_cabinet_authorized_swipe_layout)
    appBarLayout = view.findViewById(R.id.fragment_cabinet_authorized_app_bar)
    liveAdvertsFragmentContainer = view.findViewById(R.id.fragment_cabinet_authorized_live_adverts_container)
    otherAdvertsFragmentContainer = view.findViewById(R.id.fragment_cabinet_body_other_adverts_container)
    cabinetAdvertsTabsView = view.findViewById(R.id.fragment_cabinet_body_tabs)
    liveAdvertsTabContainer = view.findViewById(R.id.fragment_cabinet_body_authorized_active_tab_container)
    otherAdvertsTabContainer = view.findViewById(R.id.fragment_cabinet_body_authorized_others_tab_container)
    emptyAdvertsView = view.findViewById(R.id.fragment_cabinet_authorized_adverts_empty_view)
    newAdvertButton = view.findViewById(R.id.component_place_on_dalbebex_button_new_advert)
    badgeCounterView = view.findViewById(R.id.fragment_cabinet_body_badge)
    contentView = view.findViewById(R.id.fragment_cabinet_authorized_content_view)
    errorView = view.findViewById(R.id.fragment_cabinet_authorized_error_view)
    errorTitleTextView = view.findViewById(R.id.fragment_cabinet_authorized_error_title_text_view)
    errorSubtitleTextView = view.findViewById(R.id.fragment_cabinet_authorized_error_subtitle_text_view)
    progressBar = view.findViewById(R.id.fragment_cabinet_authorized_progress_bar)
    topProgressBar = view.findViewById(R.id.fragment_cabinet_authorized_top_smooth_progress_bar)
    balanceRechargeView = view.findViewById(R.id.fragment_cabinet_header_balance_fill_view)
    activeAdvertsView = view.findViewById(R.id.fragment_cabinet_body_authorized_active_tab)
    otherAdvertsView = view.findViewById(R.id.fragment_cabinet_body_authorized_others_tab)
    balanceTextView = view.findViewById(R.id.fragment_cabinet_header_account_units_text_view)
    cabinetIdTextView = view.findViewById(R.id.fragment_cabinet_header_cabinet_number_text_view)
    retryButton = view.findViewById(R.id.fragment_cabinet_authorized_button_retry)
    activeCounterView = view.findViewById(R.id.fragment_cabinet_body_authorized_active_tab_counter_view)
    othersCounterView = view.findViewById(R.id.fragment_cabinet_body_authorized_others_tab_counter_view)
    accountBillingClickableAreaGroup =
      view.findViewById(R.id.fragment_cabinet_header_account_billing_view_group)
    accountBillingTitle = view.findViewById(R.id.fragment_cabinet_header_account_balance_text_view)
    phoneConfirmationViewContainer =
      view.findViewById(R.id.layout_fragment_cabinet_confirm_number)
    phoneConfirmationButton =
      phoneConfirmationViewContainer.findViewById(R.id.fragment_cabinet_confirm_number_button)
    contractsContainer = view.findViewById(R.id.fragment_cabinet_authorized_contracts_container)
    contractsBadge = contractsContainer.findViewById(R.id.layout_cabinet_contracts_badge)
  }

  private fun initToolbar(view: View) {
    // The three-argument initToolbar returns the toolbar, which gets the "my adverts" title and
    // this fragment as its menu listener. setUserInfo may later replace the title with the profile
    // name.
    toolbar = initToolbar(view, R.id.toolbar, R.menu.fragment_cabinet_menu).apply {
      title = getString(R.string.my_adverts)
      setOnMenuItemClickListener(this@CabinetAuthorizedFragment)
    }
  }

  private fun setupListeners() {
    swipeRefreshLayout.setOnRefreshListener(this)
    appBarLayout.addOnOffsetChangedListener(this)
    newAdvertButton.setOnClickListener(this)
    liveAdvertsTabContainer.setOnClickListener(this)
    otherAdvertsTabContainer.setOnClickListener(this)
    retryButton.setOnClickListener(this)
    balanceRechargeView.setOnClickListener(this)
    // The balance area, phone confirmation and contracts use setDebouncedOnClickListener instead
    // of the shared onClick dispatch.
    accountBillingClickableAreaGroup.setDebouncedOnClickListener {
      cabinetAuthorizedViewModel.onAccountBalanceClicked()
    }
    phoneConfirmationButton.setDebouncedOnClickListener { openAddMainPhoneDialog() }
    contractsContainer.setDebouncedOnClickListener { openContracts() }
  }

  private fun subscribeToAuthEvents() {
    with(cabinetAuthObservable) {
      // Auth events are wrapped in EventObserver with the fragment as lifecycle owner, and the
      // fragment also subscribes itself as a password-change observer; unsubscribeFromAuthEvents
      // removes both.
      authLiveData.observe(this@CabinetAuthorizedFragment, EventObserver(::handleAuthStatus))
      observable.subscribe(this@CabinetAuthorizedFragment)
    }
  }

  private fun unsubscribeFromAuthEvents() {
    cabinetAuthObservable.authLiveData.removeObservers(this)
    observable.unsubscribe(this)
  }

  /**
   * Every observer here uses viewLifecycleOwner, so it is dropped with the view and registered
   * again on the next onViewCreated.
   */
  private fun observeAuthorizedViewModel() {
    with(cabinetAuthorizedViewModel) {
      userInfoLoadLiveData.observeNonNull(viewLifecycleOwner, ::onUserInfoLoading)
      userInfoRefreshLiveData.observeNonNull(viewLifecycleOwner, ::onUserInfoRefresh)
      // observeOnce hands each navigation and recharge emission on once, so a recreated view does
      // not replay them; every later tab selection or recharge click still arrives.
      navigationLiveData.observeOnce(viewLifecycleOwner, ::onNavigationEvent)
      userInfoLiveData.observeNonNull(viewLifecycleOwner, ::onUserInfoLoaded)
      userInfoLoadErrorLiveData.observe(viewLifecycleOwner, EventObserver(::onUserInfoLoadError))
      rechargeAccountLiveData.observeOnce(viewLifecycleOwner, ::onRechargeAccountEvent)
      cabinetBadgeCountLiveData.observeNonNull(viewLifecycleOwner, ::handleCabinetBadgeCount)
      billingDetailsLiveData.observe(viewLifecycleOwner) {
        openBillingDetails(it)
      }
      userStatus.observeNonNull(viewLifecycleOwner, userStatusUiBinder::bind)
      contractStatus.observeNonNull(viewLifecycleOwner, contractStatusUiBinder::bind)
      // Shows or hides the phone confirmation prompt from the latest required flag.
      phoneConfirmationRequiredLiveData.observeNonNull(viewLifecycleOwner) {
        phoneConfirmationViewContainer.setVisible(it)
      }
      phoneConfirmationSuccessLiveData.observeOnce(viewLifecycleOwner) {
        handleSuccessfulPhoneConfirmation()
      }
      contractsInfoLiveData.observeNonNull(viewLifecycleOwner, ::handleContractsInfo)
    }
  }

  /**
   * The refreshing state drives the swipe spinner, and the live list's empty flag goes to the same
   * handler that onAdvertsReceived uses.
   */
  private fun observeLiveAdvertsViewModel() {
    with(cabinetLiveAdvertsViewModel) {
      advertsRefreshingLiveData.observeNonNull(viewLifecycleOwner, ::onAdvertsRefreshing)
      advertsEmptyListLiveData.observeNonNull(viewLifecycleOwner, ::handleEmptyAdvertList)
    }
  }

  /**
   * Navigation requests posted through the activity-shared view model; they live only as long as
   * the view.
   */
  private fun observeMainActivitySharedViewModel() {
    mainActivitySharedViewModel.cabinetAuthorizedNavigationLiveData
      .observeNonNull(viewLifecycleOwner, ::handleNavigation)
  }

  /**
   * AdvertTab resolves its deeplink to a storage key and opens that list, while OthersTab only
   * switches to the other adverts tab.
   */
  internal fun handleNavigation(navigation: CabinetAuthorizedNavigation) {
    when (navigation) {
      is CabinetAuthorizedNavigation.AdvertTab -> launchAdvertsTabIntent(navigation.deeplink)
      is CabinetAuthorizedNavigation.OthersTab -> cabinetAuthorizedViewModel.onTabSelected(CabinetNavigationPurpose.OTHER_ADVERTS)
    }
  }

  private fun launchAdvertsTabIntent(deeplink: String) {
    // A deeplink without a known key returns here, with no tab switch and no screen opened.
    val (key, isOtherAdvertsTab) = getStorageDataOrNull(deeplink) ?: return

    // The tab is switched before the list screen starts, so the other adverts tab is showing when
    // the user comes back.
    if (isOtherAdvertsTab) cabinetAuthorizedViewModel.onTabSelected(CabinetNavigationPurpose.OTHER_ADVERTS)
    startActivity(myAdvertsListRouter.createIntent(requireContext(), key))
  }

  /**
   * Matches by substring, in this order, and the first hit wins. Because "deleted" contains
   * "delete", a link with "deleted" gives ("deleted", true). A link holding both "archive" and
   * "draft" gives ARCHIVE_KEY, since archive is checked first. Every match pairs its key with
   * true.
   */
  private fun getStorageDataOrNull(deeplink: String): Pair<String, Boolean>? = when {
    deeplink.contains(REJECTED_KEY) -> REJECTED_KEY to true
    deeplink.contains(ARCHIVE_KEY) -> ARCHIVE_KEY to true
    deeplink.contains(DRAFT_KEY) -> DRAFT_KEY to true
    deeplink.contains(DELETE_KEY) -> DELETED_KEY to true
    deeplink.contains(LIMIT_PAY_KEY) -> LIMIT_PAY_KEY to true
    else -> null
  }

  /**
   * Null is ignored, and while the full-screen progress bar is shown the spinner is left alone.
   * After the spinner is set, onOffsetChanged runs again with the app bar's y as offset. It
   * returns early while refreshing, so it only re-enables the swipe when a refresh ends; for
   * example, y 0 at that point enables it.
   */
  internal fun onAdvertsRefreshing(isRefreshing: Boolean?) {
    isRefreshing ?: return
    if (progressBar.isShown) return
    swipeRefreshLayout.isRefreshing = isRefreshing
    onOffsetChanged(appBarLayout, appBarLayout.y.toInt())
  }

  /**
   * Null is ignored, and the flag is always stored in noAdverts. The empty view is kept gone while
   * the other tab is selected, and otherwise follows the flag. The live container shows only for a
   * non-empty list.
   */
  internal fun handleEmptyAdvertList(isEmpty: Boolean?) {
    isEmpty ?: return

    noAdverts = isEmpty
    if (otherAdvertsTabContainer.isSelected) {
      emptyAdvertsView.setGone()
    } else {
      emptyAdvertsView.setViewVisibility(isEmpty)
    }

    liveAdvertsFragmentContainer.setViewVisibility(!isEmpty)
  }

  /**
   * Ignored while the other tab is selected. A non-zero count shows the badge only if the tab row
   * is visible, with its text from getStringLimitedBy and limit 9. For example, count 3 with
   * visible tabs shows the badge, while count 0, or hidden tabs, makes it gone.
   */
  internal fun handleCabinetBadgeCount(badgeCount: Int) {
    if (otherAdvertsView.isSelected) return
    if (badgeCount != NO_BADGE_VALUE && cabinetAdvertsTabsView.isVisible()) {
      badgeCounterView.text = badgeCount.getStringLimitedBy(CABINET_BADGE_COUNT_LIMIT)
      badgeCounterView.setVisibleView()
    } else {
      badgeCounterView.setGone()
    }
  }

  /**
   * Only an explicit true opens recharge; null and false do nothing.
   */
  internal fun onRechargeAccountEvent(isChosen: Boolean?) {
    if (isChosen != null && isChosen) {
      startRechargeActivity()
    }
  }

  /**
   * Reached through EventObserver from the auth LiveData and through AuthStatusHandler. True lets
   * the view model react to a successful sign-in, and false swaps this fragment for the
   * unauthorized screen.
   */
  internal fun handleAuthStatus(isAuthorized: Boolean) {
    if (isAuthorized) {
      cabinetAuthorizedViewModel.onAuthSuccess()
    } else {
      showUnauthorizedScreen()
    }
  }

  private fun showUnauthorizedScreen() {
    // Replaces the contents of fragment_profile_flow_content_frame through the manager that holds
    // this fragment; when fragmentManager is null the safe calls skip the transaction.
    fragmentManager?.beginTransaction()?.replace(
      R.id.fragment_profile_flow_content_frame,
      CabinetUnauthorizedRouter().createFragment()
    )?.commit()
  }

  /**
   * Tab changes from the view model; both the onClick tab containers and handleNavigation end up
   * here through onTabSelected.
   */
  internal fun onNavigationEvent(navigationPurpose: CabinetNavigationPurpose) {
    when (navigationPurpose) {
      CabinetNavigationPurpose.ACTIVE_ADVERTS -> showActiveAdvertFragment()
      CabinetNavigationPurpose.OTHER_ADVERTS -> showOtherAdvertsFragment()
    }
  }

  /**
   * The full-screen progress bar tracks the first load, while onUserInfoRefresh drives the thin
   * top bar for later refreshes.
   */
  internal fun onUserInfoLoading(isLoading: Boolean) {
    progressBar.setViewVisibility(isLoading)
  }

  internal fun onUserInfoRefresh(isRefreshing: Boolean) {
    topProgressBar.setViewVisibility(isRefreshing)
  }

  internal fun onUserInfoLoaded(userViewInfo: UserViewInfo) {
    setUserInfo(userViewInfo)
  }

  /**
   * The error view replaces the content. NoConnectionException gets the connection texts, and any
   * other throwable gets the generic ones.
   */
  internal fun onUserInfoLoadError(error: Throwable) {
    setErrorText(error)
    contentView.setViewVisibility(false)
    errorView.setViewVisibility(true)
  }

  /**
   * The toolbar title changes only when profileName is non-null. After the views are filled and
   * the content replaces any error view, onUserInfoUpdated is reported back to the view model.
   */
  private fun setUserInfo(userViewInfo: UserViewInfo) {
    with(userViewInfo) {
      balanceTextView.text =
        getString(R.string.balance_sign_format, userBalance)
      cabinetIdTextView.text = userId
      profileName?.let { toolbar.title = it }
      setupCabinetAdvertsTabs(activeAdvertsCount, otherAdvertsCount)
    }

    contentView.setViewVisibility(true)
    errorView.setViewVisibility(false)
    cabinetAuthorizedViewModel.onUserInfoUpdated()
  }

  /**
   * An other count of 0 removes the tab row and forces the active tab. For example, (5, 0) hides
   * the tabs; (5, 2) shows them with counters 5 and 2; and (0, 2) shows them with the active
   * counter hidden.
   */
  private fun setupCabinetAdvertsTabs(activeAdvertsCount: Int, otherAdvertsCount: Int) {
    if (otherAdvertsCount == 0) {
      cabinetAdvertsTabsView.gone()
      showActiveAdvertFragment()
      badgeCounterView.gone()
    } else {
      cabinetAdvertsTabsView.visible()
      setupActiveTabCounter(activeAdvertsCount)
      setupOthersTabCounter(otherAdvertsCount)
    }
  }

  /**
   * If the live fragment is already added, this returns before the other fragment is checked. Each
   * child is added with its tag and detached in the same transaction, so it is registered in
   * childFragmentManager but has no view until a show function attaches it.
   */
  private fun setupFragments() {
    val isActiveAdvertsAdded = fragmentLiveAdverts?.isAdded
    if (isActiveAdvertsAdded != null && isActiveAdvertsAdded) return

    val fragment = CabinetLiveAdvertsListFragment().apply {
      setCabinetLiveAdvertsListener(this@CabinetAuthorizedFragment)
    }
    fragmentLiveAdverts = fragment
    childFragmentManager.beginTransaction()
      .add(R.id.fragment_cabinet_authorized_live_adverts_container, fragment, ACTIVE_TAG)
      .detach(fragment)
      .commit()

    val isOthersAdvertsAdded = fragmentOtherAdverts?.isAdded
    if (isOthersAdvertsAdded != null && isOthersAdvertsAdded) return

    val otherAdverts = CabinetOtherAdvertsListFragment().apply {
      setCabinetOtherAdvertsListener(this@CabinetAuthorizedFragment)
    }
    fragmentOtherAdverts = otherAdverts
    childFragmentManager.beginTransaction()
      .add(R.id.fragment_cabinet_body_other_adverts_container, otherAdverts, OTHER_TAG)
      .detach(otherAdverts)
      .commit()
  }

  /**
   * Does nothing until setupFragments has created both children. It enables swipe, marks the
   * active tab and swaps attachment. Then, depending on noAdverts, it shows either the empty view
   * or the list container, and sends the adverts-on-site shown event.
   */
  private fun showActiveAdvertFragment() {
    val activeAdvertsFragment = fragmentLiveAdverts ?: return
    val otherAdvertsFragment = fragmentOtherAdverts ?: return

    swipeRefreshLayout.isEnabled = true
    appBarLayout.setExpanded(true, true)
    highlightTab(CabinetNavigationPurpose.ACTIVE_ADVERTS)
    childFragmentManager.beginTransaction()
      .attach(activeAdvertsFragment)
      .detach(otherAdvertsFragment)
      .commit()
    otherAdvertsFragmentContainer.setGone()
    if (noAdverts) {
      emptyAdvertsView.setVisibleView()
    } else {
      liveAdvertsFragmentContainer.setVisibleView()
    }
    cabinetAuthorizedViewModel.sendAdvertsOnSiteShownEvent()
  }

  /**
   * Counterpart of showActiveAdvertFragment. Swipe refresh is turned off, and onOffsetChanged
   * keeps it off while this tab is selected. The badge, empty view and live container are hidden,
   * and no analytics event is sent.
   */
  private fun showOtherAdvertsFragment() {
    val liveAdvertsFragment = fragmentLiveAdverts ?: return
    val otherAdvertsFragment = fragmentOtherAdverts ?: return

    swipeRefreshLayout.isEnabled = false
    appBarLayout.setExpanded(true, true)
    highlightTab(CabinetNavigationPurpose.OTHER_ADVERTS)
    childFragmentManager.beginTransaction()
      .attach(otherAdvertsFragment)
      .detach(liveAdvertsFragment)
      .commit()

    badgeCounterView.setGone()
    emptyAdvertsView.setGone()
    liveAdvertsFragmentContainer.setGone()
    otherAdvertsFragmentContainer.setVisibleView()
  }

  /**
   * Passes the user, bonus and old balances from the same UserViewInfo to the billing screen.
   */
  private fun openBillingDetails(userInfo: UserViewInfo) {
    startActivity(
      accountBillingRouter.createIntent(
        requireContext(),
        userInfo.userBalance,
        userInfo.bonusBalance,
        userInfo.oldBalance
      )
    )
  }

  /**
   * The strategy is set on the shared delegate before the recharge activity starts, so it is in
   * place while that screen runs.
   */
  private fun startRechargeActivity() {
    onBalanceFillSuccessActionDelegate.successActionStrategy =
      this@CabinetAuthorizedFragment.onBalanceFillSuccessActionStrategy
    this@CabinetAuthorizedFragment.startActivity(AccountRechargeRouter().createIntent(requireContext()))
  }

  private fun navigateToSettings() {
    startActivity(settingsRouter.createIntent(requireContext()))
  }

  /**
   * Sets the selected state on one tab's container, label and counter, and clears it on the other
   * tab. onOffsetChanged, handleEmptyAdvertList and handleCabinetBadgeCount read these flags to
   * learn which tab is showing.
   */
  private fun highlightTab(navigationPurpose: CabinetNavigationPurpose) {
    when (navigationPurpose) {
      CabinetNavigationPurpose.ACTIVE_ADVERTS -> {
        liveAdvertsTabContainer.isSelected = true
        activeAdvertsView.isSelected = true
        activeCounterView.isSelected = true
        otherAdvertsTabContainer.isSelected = false
        otherAdvertsView.isSelected = false
        othersCounterView.isSelected = false
      }
      CabinetNavigationPurpose.OTHER_ADVERTS -> {
        otherAdvertsTabContainer.isSelected = true
        otherAdvertsView.isSelected = true
        othersCounterView.isSelected = true
        liveAdvertsTabContainer.isSelected = false
        activeAdvertsView.isSelected = false
        activeCounterView.isSelected = false
      }
    }
  }

  /**
   * The counter text is always written, but the view is shown only for counts above zero; for
   * example, 0 hides it.
   */
  private fun setupActiveTabCounter(count: Int) {
    activeCounterView.text = count.toString()
    activeCounterView.setVisible(count > 0)
  }

  private fun setupOthersTabCounter(count: Int) {
    othersCounterView.text = count.toString()
    othersCounterView.setVisible(count > 0)
  }

  /**
   * False means gone, not invisible, so the view also gives up its layout space.
   */
  private fun View.setViewVisibility(isVisible: Boolean) {
    if (isVisible) {
      setVisibleView()
    } else {
      setGone()
    }
  }

  private fun setErrorText(error: Throwable) {
    with(error) {
      errorTitleTextView.text = getErrorTitleText(this)
      errorSubtitleTextView.text = getErrorSubtitleText(this)
    }
  }

  private fun getErrorTitleText(error: Throwable): String =
    when (error) {
      is ResponseException.NoConnectionException -> getString(R.string.no_connection)
      else -> getString(R.string.error_occurred)
    }

  private fun getErrorSubtitleText(error: Throwable): String =
    when (error) {
      is ResponseException.NoConnectionException -> getString(R.string.error_check_connection)
      else -> getString(R.string.error_occurred_try_later)
    }

  /**
   * advertCreatedEvent is observed with the activity as owner and handled with the activity's
   * supportFragmentManager, so its delivery is not tied to this fragment's view. createAdvertEvent
   * follows viewLifecycleOwner and uses the parent fragment manager.
   */
  private fun setupCreateAdvertProxyViewModel() {
    with(createAdvertProxyViewModel) {
      val activity = requireActivity()
      advertCreatedEvent.observe(
        activity,
        EventObserver(
          AdvertCreatedEventHandler(
            activity.supportFragmentManager,
            resources
          )::handle
        )
      )
      createAdvertEvent.observe(
        viewLifecycleOwner,
        EventObserver(
          CreateAdvertEventHandler(
            activity,
            parentFragmentManager
          )::handle
        )
      )
    }
  }

  /**
   * Opens the input-phone dialog for adding the main phone in the child fragment manager.
   */
  private fun openAddMainPhoneDialog() {
    inputPhoneRouter
      .createInputPhoneDialogFragment(PhoneConfirmationType.AddNumber(LinkPhoneType.AddMainPhone))
      .show(childFragmentManager)
  }

  /**
   * The prompt is hidden at once, without waiting for phoneConfirmationRequiredLiveData, and a
   * success message is shown at the top.
   */
  private fun handleSuccessfulPhoneConfirmation() {
    phoneConfirmationViewContainer.gone()
    TopSnackbar.makeSuccess(
      requireActivity(),
      getString(R.string.phone_added),
      R.drawable.ic_small_ok_fill
    ).show()
  }

  /**
   * The container shows when any contracts exist, and the badge only for unsigned ones. The url is
   * stored for openContracts.
   */
  internal fun handleContractsInfo(contractsInfo: ContractsInfo) {
    contractsContainer.setVisible(contractsInfo.hasContracts())
    contractsBadge.setVisible(contractsInfo.hasUnsignedContracts())
    contractsUrl = contractsInfo.url
  }

  private fun openContracts() {
    startActivity(govSigningRouter.createIntent(requireContext(), contractsUrl))
  }

  /**
   * The tags name the child fragments in childFragmentManager, and the keys are both deeplink
   * substrings and the storage keys handed to MyAdvertsListRouter.
   */
  companion object {
    private const val OTHER_TAG = "other"
    private const val ACTIVE_TAG = "active"
    private const val REJECTED_KEY = "rejected"
    private const val ARCHIVE_KEY = "archive"
    private const val DRAFT_KEY = "draft"
    private const val DELETE_KEY = "delete"
    private const val DELETED_KEY = "deleted"
    private const val LIMIT_PAY_KEY = "limit_pay"
    /**
     * Request code matched in onActivityResult for the verification form.
     */
    private const val ACCOUNT_VERIFICATION_FORM_REQUEST_CODE = 2346
  }
}

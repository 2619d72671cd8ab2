/*
 * Runs a four-step advert creation and editing flow as one screen: a ViewPager of step pages, a
 * step progress bar, a toolbar subtitle and a Next/Retry button pair. The fragment reads its
 * arguments, registers observers on an activity-shared CreateAdvertViewModel, then starts that
 * view model either for an existing advert (advert id plus storage id) or for a category. Next
 * clicks go to the view model with the current page index, and its validation results either
 * advance the pager by one page or are routed to the current step page. Once an advert is sent,
 * the emitted data opens the services, services-result or payment screens, and the step, category
 * label and form data survive recreation through injected state holders.
 */
package kz.dalbebex.advert.create.presentation.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.dalbebex.R
import kz.dalbebex.advert.create.data.CreateAdvertDataState
import kz.dalbebex.advert.create.data.model.AdvertCreateResponse
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationException
import kz.dalbebex.advert.create.presentation.CreateAdvertError
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import kz.dalbebex.advert.create.presentation.CreateAdvertViewState
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.EditableForm
import kz.dalbebex.advert.create.presentation.steps.parameters.form.view.FormView
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.result.presentation.router.AdvertServicesResultRouter
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.includes.Helper
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.objects.CategoryItem
import kz.dalbebex.objects.StorageId
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.payment.view.PaymentScreenViewData
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.hideKeyboard
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.showSnackbarLong
import kz.dalbebex.utils.toStringOrNull
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Keeps up to three pages alive on each side of the current one, so with four steps every step
 * page stays created, which lets form-wide updates reach all pages.
 */
private const val PAGE_LIMIT = 3
/**
 * Maximum of the progress bar; page index n is shown as progress n + 1, so the last page (index 3)
 * fills it at 4 of 4.
 */
private const val STEP_COUNT = 4
private const val DEFAULT_POSITION = -1
/**
 * Progress shown before any page has been selected, matching the value page 0 gets from
 * setProgressByPosition.
 */
private const val INITIAL_STEP_POSITION = 1
/**
 * Zero-based index of the last of the four pages, where the Next button turns into the send or
 * restore action.
 */
private const val FINAL_STEP_POSITION = 3

/**
 * Hosts the steps and acts as both the click listener for its two buttons and the page change
 * listener of its own pager.
 */
class CreateAdvertFragment : BaseDalbebexFragment(R.layout.fragment_advert_create),
    View.OnClickListener,
    ViewPager.OnPageChangeListener {
    /**
     * Obtained from the host activity's scope, so it outlives this fragment's view and is the same
     * instance for other fragments of that activity.
     */
    private val createAdvertViewModel: CreateAdvertViewModel by sharedViewModel()
    /**
     * Scoped to this fragment, unlike the advert view model above.
     */
    private val paymentServiceViewModel: PaymentServiceViewModel by viewModel()
    private val saveDataState: CreateAdvertDataState by inject()
    private val saveViewState: CreateAdvertViewState by inject()
    private val authenticateRequestDialog: AuthenticateRequestDialog by inject()
    private val advertServicesResultRouter: AdvertServicesResultRouter by inject()
    private val paymentScreenFacade: PaymentScreenFacade by inject()
    private val advertServicesRouter: AdvertServicesRouter by inject()

    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when the fragment has no
     * arguments; onCategoryLoaded later replaces it, with -1 for an unparsable id.
     */
    private var categoryId: Int? = null
    private var editAdvertId: String? = null
    private var editAdvertStorageId: String? = null
    /**
     * Shown in the toolbar subtitle; stays empty until a category arrives or a saved label is
     * restored.
     */
    private var categoryLabel: String = ""

    private lateinit var viewPager: ViewPager
    private lateinit var stepView: ProgressBar
    private lateinit var mainView: View
    private lateinit var toolbar: Toolbar
    private lateinit var noConnectionPlaceholder: TextView
    private lateinit var buttonNext: AppCompatButton
    private lateinit var buttonRetry: AppCompatButton

    /**
     * Label for the final button when an archived advert is edited; null falls back to a string
     * resource in getRestoreServiceText.
     */
    private var restoreServiceText: String? = null

    /**
     * Passed unchanged to the view model on start and into the services view data after sending.
     */
    private var source: String? = null
    private var isDalbebexAgents = false

    /**
     * initViews must run first because every later step touches the lateinit views, and the ids
     * must be read before startViewModel uses them; observers are registered before the view model
     * is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view

        initViews()
        initDataFromExtra()
        observeViewModel()

        startViewModel(editAdvertId, editAdvertStorageId, source)
    }

    /**
     * Reads viewPager.currentItem, so this relies on onViewCreated having already assigned the
     * pager.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveDataState.saveState(outState)
        saveViewState.saveCurrentStep(outState, viewPager.currentItem)
        saveViewState.saveCategoryLabel(outState, categoryLabel)
    }

    /**
     * Runs after onViewCreated, so a restored page index and label override the initial ones; on a
     * first creation the bundle is null and only the focus is cleared.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        activity?.currentFocus?.clearFocus()
        savedInstanceState?.let {
            saveDataState.restoreState(it)
            viewPager.currentItem = saveViewState.getCurrentStep(it)
            categoryLabel = saveViewState.getCategoryLabel(it)
        }
    }

    /**
     * Clicks from any other view id are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fragment_advert_create_button_next -> onNextButtonClicked()
            R.id.fragment_advert_create_button_retry -> onRetryButtonClicked()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Keeps progress, subtitle and button text in step with swipes and programmatic page changes
     * alike, and hides the keyboard of whatever view still has focus.
     */
    override fun onPageSelected(position: Int) {
        updateViewByPosition(position)
        activity?.currentFocus?.let {
            it.hideKeyboard()
        }
    }

    /**
     * Zero-based index that both the Next click and a successful validation use as the step to act
     * on.
     */
    fun getCurrentPage() = viewPager.currentItem

    /**
     * The close icon fits page 0; changeStep swaps it for a back arrow on later steps, while the
     * click handler stays onBackPressed for both.
     */
    private fun initViews() {
        toolbar = mainView.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_accent)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        initToolbar(mainView, R.id.toolbar)
        buttonNext = mainView.findViewById(R.id.fragment_advert_create_button_next)
        buttonRetry = mainView.findViewById(R.id.fragment_advert_create_button_retry)

        buttonNext.setOnClickListener(this)
        buttonRetry.setOnClickListener(this)
        noConnectionPlaceholder =
            mainView.findViewById(R.id.fragment_advert_create_placeholder_no_connection)

        stepView = mainView.findViewById(R.id.fragment_advert_create_step_view)
        stepView.max = STEP_COUNT
        stepView.progress = INITIAL_STEP_POSITION

        viewPager = mainView.findViewById(R.id.fragment_advert_create_pager)
        viewPager.offscreenPageLimit = PAGE_LIMIT
        viewPager.addOnPageChangeListener(this)
    }

    /**
     * Edit mode needs both storage_id and advert_id; without them the category id drives the
     * start.
     */
    private fun initDataFromExtra() {
        editAdvertStorageId = arguments?.getString("storage_id")
        editAdvertId = arguments?.getString("advert_id")
        categoryId = arguments?.getInt("category_id")
        source = arguments?.getString("source")
        isDalbebexAgents = arguments?.getBoolean("is_dalbebex_agents") ?: false
    }

    /**
     * These observers are tied to the fragment's own lifecycle, whereas the payment observer below
     * uses viewLifecycleOwner.
     */
    private fun observeViewModel() {
        createAdvertViewModel.run {
            categoryLiveData.observeNonNull(this@CreateAdvertFragment, ::onCategoryLoaded)
            parametersLiveData.observeNonNull(this@CreateAdvertFragment, ::onParametersLoaded)
            editAdvertLiveData.observeNonNull(this@CreateAdvertFragment, ::onAdvertLoaded)
            placeholderLiveData.observeNonNull(this@CreateAdvertFragment, ::onParameterLoadFailed)
            isValidationStateLiveData.observeNonNull(this@CreateAdvertFragment, ::setValidationState)
            errorLiveData.observeNonNull(this@CreateAdvertFragment, ::onError)
            validationErrorLiveData.observeNonNull(this@CreateAdvertFragment, ::onValidationFailed)
            validationSuccessLiveData.observeNonNull(this@CreateAdvertFragment, ::onValidationSuccess)
            isEditModeChangedLiveData.observeNonNull(this@CreateAdvertFragment, ::isEditModeChanged)
            isLoadingLiveData.observeNonNull(this@CreateAdvertFragment, ::setProgressState)
            getStepLiveData().observeOnce(this@CreateAdvertFragment, ::changeStep)
            getAdvertCreateResponseLiveData().observeOnce(this@CreateAdvertFragment, ::handleAdvertCreateResponse)
            getAdvertServicesResultViewDataLiveData().observeOnce(this@CreateAdvertFragment, ::handleAdvertServicesResultViewData)
            getPaymentScreenViewDataLiveData().observeOnce(this@CreateAdvertFragment, ::handlePaymentScreenViewData)
            getAdvertServicesViewDataLiveData().observeOnce(this@CreateAdvertFragment, ::handleAdvertServicesViewData)
            getRestoreServiceTextLiveData().observeOnce(this@CreateAdvertFragment, ::handleRestoreServiceText)
        }

        // A successful payment update is forwarded to the advert view model, which decides what
        // follows a restore payment.
        paymentServiceViewModel.updateOnSuccessLiveData.observe(viewLifecycleOwner, EventObserver {
            createAdvertViewModel::onRestorePaymentSuccess.invoke(it)
        })
    }

    private fun isEditModeChanged(isEdit: Boolean) {
        toolbar.title = if (isEdit) {
            getString(R.string.activity_advert_create_title_edit)
        } else {
            getString(R.string.activity_advert_create_title_add)
        }
    }

    /**
     * A null result means the event was already consumed; an id such as "12" becomes 12, while a
     * null or non-numeric id becomes -1.
     */
    private fun onCategoryLoaded(event: Event<CategoryItem>) {
        val category = event.getContentIfNotHandled() ?: return

        categoryLabel = category.title ?: ""
        categoryId = category.id?.toIntOrNull() ?: -1
    }

    /**
     * An empty list leaves the screen as it is, so a shown no-connection placeholder stays
     * visible.
     */
    private fun onParametersLoaded(event: Event<List<CategoryParameterResponse>>) {
        val categoryParameters = event.getContentIfNotHandled() ?: return
        if (categoryParameters.isEmpty()) {
            return
        }

        hideNoConnectionState()
        showParametersState(categoryParameters)
    }

    /**
     * Does nothing if no FragmentStatePagerAdapter is set yet, for example before parameters
     * arrive; otherwise each page that implements EditableForm is filled from the advert.
     */
    private fun onAdvertLoaded(advert: AdvertDetail) {
        val adapter = viewPager.adapter
        if (adapter !is FragmentStatePagerAdapter) {
            return
        }
        adapter.forEachPage { fragment: Fragment ->
            if (fragment is EditableForm) {
                fragment.fillParamsWithAdvert(advert)
            }
        }
    }

    /**
     * A missing status becomes an empty string and a missing mode becomes CREATE; the new-task and
     * clear-task flags make the services screen the root of a fresh task, so Back does not return
     * to this form.
     */
    private fun handleAdvertCreateResponse(response: AdvertCreateResponse) {
        val data = AdvertServicesViewData(
            response.advertId,
            response.advertStatus?.value.orEmpty(),
            response.mode?.name ?: PackageShowMode.CREATE.name,
            source,
            categoryId.toStringOrNull(),
            response.cabinetStatus
        )
        val intent = advertServicesRouter.createIntent(requireContext(), data).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
    }

    private fun handleAdvertServicesResultViewData(data: AdvertServicesResultViewData) {
        startActivity(advertServicesResultRouter.createIntent(requireContext(), data))
    }

    /**
     * The host activity must be an AppCompatActivity for this cast, and the local user id is read
     * through Helper from that activity.
     */
    private fun handlePaymentScreenViewData(data: PaymentScreenViewData) {
        paymentScreenFacade.startPayment(
            requireActivity() as AppCompatActivity,
            data.service,
            data.advertId,
            data.advertStorageId,
            Helper.getUserLocalId(activity),
            data.isSalesScreen
        )
    }

    private fun handleAdvertServicesViewData(data: AdvertServicesViewData) {
        startActivity(advertServicesRouter.createIntent(requireContext(), data))
    }

    /**
     * Only stored; the button shows it the next time setNextButtonTextByPosition runs on the final
     * step.
     */
    private fun handleRestoreServiceText(data: String?) {
        restoreServiceText = data
    }

    private fun onParameterLoadFailed(event: Event<Any>) {
        event.getContentIfNotHandled() ?: return
        showNoConnectionState()
    }

    /**
     * Keeps Next disabled while validation runs, so the current step cannot be submitted again
     * meanwhile.
     */
    private fun setValidationState(isValidation: Boolean) {
        buttonNext.isEnabled = !isValidation
    }

    /**
     * Authentication errors open the sign-in request dialog, edit and save errors show their
     * message in a snackbar, and a lost connection opens a dialog whose Retry resubmits the
     * current step.
     */
    private fun onError(event: Event<CreateAdvertError>) {
        val error = event.getContentIfNotHandled() ?: return
        when (error) {
            is CreateAdvertError.AuthenticateError -> authenticateRequestDialog.showDialog(requireActivity(), -1, true)
            is CreateAdvertError.EditAdvertError,
            is CreateAdvertError.SaveAdvertError -> view?.showSnackbarLong(error.message)
            is CreateAdvertError.NoConnectionError -> showNoConnectionDialog()
        }
    }

    /**
     * Events carrying any other Throwable are dropped; the error reaches only the registered
     * fragment at the current page, and only if it implements the form error listener.
     */
    private fun onValidationFailed(event: Event<Throwable>) {
        val exception = event.getContentIfNotHandled() as? CreateAdvertValidationException ?: return
        val position = viewPager.currentItem
        val fragment =
            (viewPager.adapter as? CreateAdvertStepsAdapter)?.getRegisteredFragment(position)
        if (fragment is FormView.OnFormViewErrorListener) {
            fragment.onFormViewError(exception)
        }
    }

    /**
     * Advances exactly one page, for example from page 1 to page 2; no upper bound is checked
     * here.
     */
    private fun onValidationSuccess(event: Event<Any>) {
        event.getContentIfNotHandled() ?: return
        changeStep(getCurrentPage() + 1)
    }

    /**
     * The step bar becomes an indeterminate spinner while loading and goes back to showing step
     * progress afterwards.
     */
    private fun setProgressState(isLoading: Boolean) {
        stepView.isIndeterminate = isLoading
    }

    /**
     * Swaps Next for Retry and shows the offline placeholder; hideNoConnectionState below reverses
     * each of these three changes.
     */
    private fun showNoConnectionState() {
        buttonNext.setGone()
        buttonRetry.setVisible()
        noConnectionPlaceholder.setVisible()
    }

    private fun hideNoConnectionState() {
        buttonNext.setVisible()
        buttonRetry.setGone()
        noConnectionPlaceholder.setGone()
    }

    /**
     * A new adapter is built every time parameters arrive, replacing all step pages, and the views
     * are then refreshed for the pager's current index.
     */
    private fun showParametersState(categoryParameters: List<CategoryParameterResponse>) {
        buttonNext.setVisible()
        buttonNext.isEnabled = true
        viewPager.adapter =
            CreateAdvertStepsAdapter(childFragmentManager, categoryParameters, isDalbebexAgents)

        updateViewByPosition(viewPager.currentItem)
    }

    private fun showNoConnectionDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.error)
            .setMessage(R.string.error_no_internet_connection)
            .setPositiveButton(R.string.retry) { _, _ -> onNextButtonClicked() }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Icon and labels are set before the page changes; onPageSelected then refreshes the same
     * labels again whenever the index actually changes.
     */
    private fun changeStep(step: Int) {
        val iconRes = if (step == 0) R.drawable.ic_close_accent else R.drawable.ic_toolbar_back
        toolbar.setNavigationIcon(iconRes)
        updateViewByPosition(step)
        viewPager.setCurrentItem(step)
    }

    private fun onNextButtonClicked() {
        createAdvertViewModel.onNextStepClicked(getCurrentPage())
    }

    /**
     * Repeats the start from onViewCreated using the same stored ids and source.
     */
    private fun onRetryButtonClicked() {
        startViewModel(editAdvertId, editAdvertStorageId, source)
    }

    /**
     * Both edit ids must be present to edit; otherwise a null categoryId means nothing is started
     * at all.
     */
    private fun startViewModel(
        editAdvertId: String?,
        editAdvertStorageId: String?,
        source: String?
    ) {
        if (editAdvertId != null && editAdvertStorageId != null) {
            createAdvertViewModel.onStart(editAdvertStorageId, editAdvertId, source)
        } else {
            categoryId?.let { createAdvertViewModel.onStart(it, source) }
        }
    }

    private fun updateViewByPosition(position: Int) {
        setProgressByPosition(position)
        setSubtitleByPosition(position)
        setNextButtonTextByPosition(position)
    }

    /**
     * The step number shown is one-based, so page 2 of the category shows step 3 in the formatted
     * subtitle.
     */
    private fun setSubtitleByPosition(position: Int) {
        val subtitle =
            getString(R.string.activity_new_adv_subtitle_fmt, categoryLabel, position + 1)
        setSubtitle(subtitle)
    }

    private fun setSubtitle(subtitle: String) {
        toolbar.subtitle = subtitle
    }

    /**
     * On page 3 an advert with the archive storage id shows the restore text and any other shows
     * Send; pages 0 to 2 show Next.
     */
    private fun setNextButtonTextByPosition(position: Int) {
        val textId = if (position == FINAL_STEP_POSITION) {
            if (editAdvertStorageId == StorageId.ARCHIVE.toString()) {
                getRestoreServiceText()
            } else {
                getString(R.string.send)
            }
        } else {
            getString(R.string.next)
        }
        buttonNext.text = textId
    }

    private fun getRestoreServiceText(): String {
        return restoreServiceText ?: getString(R.string.paid_service_title_archive_re)
    }

    /**
     * Posted to the view's message queue, so the progress is set after pending work on that view;
     * page 3 gives progress 4, the bar's maximum.
     */
    private fun setProgressByPosition(position: Int) {
        stepView.post { stepView.progress = position + 1 }
    }
}

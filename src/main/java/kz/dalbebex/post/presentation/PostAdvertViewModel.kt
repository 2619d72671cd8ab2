/*
 * Drives the multi-step advert posting flow. It keeps the progress bar step and maximum, the
 * toolbar visibility flags and the data for the advert services screen in LiveData, and passes
 * screen, permission and click events to CreateAdvertEventLogger. onStart should run first,
 * because it stores the category id and source that the analytics parameters and the services view
 * data later read. The advert counters cache in ProfileRepository is switched on when this
 * ViewModel is created and switched off in onCleared or after the delayed cleanup in clearData.
 * Repository reads run on ioContext, and LiveData writes happen on the main context.
 */
package kz.dalbebex.post.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.api.response.AdvertStatus
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.post.domain.ClearPostAdvertDataUseCase
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.model.PostAdvertResponse
import kz.dalbebex.post.domain.parameters.LoadAndSaveObjectInfoUseCase
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.utils.toStringOrNull


const val KEY_POST_ADVERT_ORIGIN = "post_advert_origin"
const val GALLERY_KEY = "gallery"
const val SETTINGS_KEY = "settings"

/**
 * Milliseconds that clearData waits before it removes the posted advert data.
 */
private const val POST_ADVERT_DATA_DELETION_DELAY = 3000L

/**
 * Screen names passed to onScreenOpened, onBackPressed and onCloseClicked; only some of them map
 * to a screen view event.
 */
const val REGION_SCREEN_NAME = "region"
const val DESCRIPTION_SCREEN_NAME = "description"
const val ADDRESS_SCREEN_NAME = "address"
const val PHOTO_SCREEN_NAME = "photos"
const val GEO_SCREEN_NAME = "geo"
const val PRICE_SCREEN_NAME = "price"
const val EXTRA_DETAILS_SCREEN_NAME = "extra_details"
const val DETAILS_SCREEN_NAME = "details"
const val CONTACTS_SCREEN_NAME = "contacts"

//Ниже этого шага прогресс не уменьшается при нажатии назад
const val INITIAL_PROGRESS_BAR_STEP = 1
private const val DEFAULT_PROGRESS_BAR_STEP = 0
/**
 * The progress bar has 7 steps by default and 8 once onAdvertParametersLoaded finds description
 * screen data.
 */
private const val DEFAULT_PROGRESS_BAR_MAX_VALUE = 7
private const val PROGRESS_BAR_MAX_VALUE_WITH_DESCRIPTION = 8

class PostAdvertViewModel(
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val loadAndSaveObjectInfoUseCase: LoadAndSaveObjectInfoUseCase,
    private val clearPostAdvertDataUseCase: ClearPostAdvertDataUseCase,
    private val advertRepository: LocalAdvertRepository,
    private val profileRepository: ProfileRepository,
    private val postParametersRepository: PostParametersRepository,
    private val userRepository: UserRepository,
    private val ioContext: CoroutineDispatcher = Dispatchers.IO,
    private val uiContext: CoroutineDispatcher = Dispatchers.Main
) : ViewModel() {

    /**
     * Starts at INITIAL_PROGRESS_BAR_STEP (1) and is changed by onNextClicked, onBackPressed,
     * onRestoreInstanceState and onAdvertParametersLoaded.
     */
    private val _progressBarStep = MutableLiveData(INITIAL_PROGRESS_BAR_STEP)
    private val _progressBarMaxValue = MutableLiveData(DEFAULT_PROGRESS_BAR_MAX_VALUE)
    private val _isActionBarVisible = MutableLiveData<Boolean>()
    private val _navigationIconVisible = MutableLiveData<Boolean>()
    private val _advertServicesViewDataLiveData = TorvilioMutableLiveData<AdvertServicesViewData>()

    val progressBarStep: LiveData<Int>
        get() = _progressBarStep

    val progressBarMaxValue: LiveData<Int>
        get() = _progressBarMaxValue

    val isActionBarVisible: LiveData<Boolean>
        get() = _isActionBarVisible

    val navigationIconVisible: LiveData<Boolean>
        get() = _navigationIconVisible

    val advertServicesViewDataLiveData: LiveData<AdvertServicesViewData>
        get() = _advertServicesViewDataLiveData

    /**
     * Both are set by onStart and read when AdvertServicesViewData is built; they stay null if
     * onStart has not run.
     */
    private var categoryId: Int? = null
    private var source: String? = null

    init {
        profileRepository.setAdvertCountersCacheEnabled(true)
    }

    override fun onCleared() {
        super.onCleared()
        profileRepository.setAdvertCountersCacheEnabled(false)
    }

    fun onStart(categoryId: Int, source: String?) {
        this.categoryId = categoryId
        this.source = source

        advertRepository.setCategoryId(categoryId)

        initCommonAnalyticsParams(categoryId)
    }

    fun clearData() {
        // GlobalScope is not cancelled with viewModelScope, so this delayed cleanup still runs
        // after the ViewModel is cleared. The counters cache is disabled only after the data has
        // been removed.
        GlobalScope.launch(ioContext) {
            delay(POST_ADVERT_DATA_DELETION_DELAY)
            clearPostAdvertDataUseCase.invoke()

            profileRepository.setAdvertCountersCacheEnabled(false)
        }

        // Autocomplete data is cleared at once and does not wait for the delay.
        clearAutoCompleteData()
    }

    fun clearAutoCompleteData() {
        loadAndSaveObjectInfoUseCase.clearData()
    }

    fun setActionBarVisibility(visible: Boolean) {
        _isActionBarVisible.value = visible
    }

    fun setNavigationIconVisibility(visible: Boolean) {
        _navigationIconVisible.value = visible
    }

    fun onNextClicked() {
        with(_progressBarStep) {
            // For example, step 3 becomes 4. A null step does not increment but restarts at
            // DEFAULT_PROGRESS_BAR_STEP (0).
            value = value?.inc() ?: DEFAULT_PROGRESS_BAR_STEP
        }
    }

    fun onCloseClicked(screenName: String?) {
        if (screenName == null) {
            return
        }
        createAdvertEventLogger.sendCloseClickEvent(screenName)
    }

    fun onRestoreInstanceState(progress: Int) {
        _progressBarStep.value = progress
    }

    /**
     * The back event is logged whenever a screen name is given, even when decreaseProgress is
     * false and the step stays the same.
     */
    fun onBackPressed(screenName: String?, decreaseProgress: Boolean) {
        if (screenName != null) {
            createAdvertEventLogger.sendBackClickEvent(screenName)
        }

        if (!decreaseProgress) {
            return
        }

        val progressBarStep = _progressBarStep.value
        // For example, step 3 drops to 2, while step 1 or a null step is left unchanged.
        if (progressBarStep != null && progressBarStep != INITIAL_PROGRESS_BAR_STEP) {
            _progressBarStep.value = progressBarStep.dec()
        }
    }

    fun onPostAdvertResponseReceived(postAdvertResponse: PostAdvertResponse) {
        // The current user is fetched on ioContext with the flag true and cast to DalbebexUser,
        // and a failed cast gives null. Missing fields fall back to an empty advert id, the
        // MODERATION status value, the CREATE mode name and a user status of -1.
        viewModelScope.launch {
            val user: DalbebexUser? =
                withContext(ioContext) { userRepository.getCurrentUser(true) as? DalbebexUser }

            _advertServicesViewDataLiveData.value = AdvertServicesViewData(
                postAdvertResponse.advertId.orEmpty(),
                postAdvertResponse.advertStatus ?: AdvertStatus.MODERATION.value,
                postAdvertResponse.mode?.name ?: PackageShowMode.CREATE.name,
                source,
                categoryId.toStringOrNull(),
                user?.status ?: -1
            )
        }
    }

    fun sendGalleryPermissionReceivedEvent() {
        createAdvertEventLogger.sendPermissionReceivedEvent(GALLERY_KEY)
    }

    fun sendGalleryPermissionDeniedEvent() {
        createAdvertEventLogger.sendPermissionDeniedEvent(GALLERY_KEY)
    }

    fun sendCameraClickEvent() {
        createAdvertEventLogger.sendCameraClickEvent()
    }

    fun sendGalleryClickEvent() {
        createAdvertEventLogger.sendGalleryClickEvent()
    }

    fun sendPermissionReceiverShownEvent(type: String) {
        createAdvertEventLogger.sendPermissionReceiverShownEvent(type)
    }

    fun sendPermissionDeniedEvent(type: String) {
        createAdvertEventLogger.sendPermissionDeniedEvent(type)
    }

    fun onScreenOpened(screenName: String?) {
        if (screenName == null) {
            return
        }

        // Region and contacts screens, like any other unknown name, reach else and send no event.
        val event = when (screenName) {
            DESCRIPTION_SCREEN_NAME -> "new_advert_view_screen_description"
            ADDRESS_SCREEN_NAME -> "new_advert_view_screen_address"
            PHOTO_SCREEN_NAME -> "new_advert_view_screen_photo"
            GEO_SCREEN_NAME -> "new_advert_view_screen_geo"
            PRICE_SCREEN_NAME -> "new_advert_view_screen_price"
            EXTRA_DETAILS_SCREEN_NAME -> "new_advert_view_screen_extra_details"
            DETAILS_SCREEN_NAME -> "new_advert_view_screen_details"
            else -> return
        }
        createAdvertEventLogger.sendEvent(event)
    }

    fun onAdvertParametersLoaded() {
        viewModelScope.launch(ioContext) {
            // The bar grows to 8 steps only when description screen data exists; otherwise the
            // coroutine ends with no change.
            postParametersRepository.getDescriptionScreenData() ?: return@launch

            withContext(uiContext) {
                _progressBarMaxValue.value = PROGRESS_BAR_MAX_VALUE_WITH_DESCRIPTION
                // Setting the step to its own value makes LiveData dispatch it again, so observers
                // redraw the bar against the new maximum.
                _progressBarStep.value = _progressBarStep.value
            }
        }
    }

    /**
     * Stores the category id, source and region id in the logger's shared class-level fields so
     * later events carry them. The region id is set asynchronously, so events logged right after
     * onStart may not include it yet.
     */
    private fun initCommonAnalyticsParams(categoryId: Int) {
        CreateAdvertEventLogger.commonCategoryId = categoryId.toString()
        CreateAdvertEventLogger.commonSource = source
        viewModelScope.launch(ioContext) {
            CreateAdvertEventLogger.commonGeoId = advertRepository.getRegionId()
        }
    }
}

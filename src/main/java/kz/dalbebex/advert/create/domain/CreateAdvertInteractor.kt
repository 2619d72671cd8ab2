/*
 * Coordinates the advert create and edit flow between the screens and the repositories that hold
 * its state. Screens push parameters, address parts, photos and user data through it, and each
 * parameter change recomputes which address fields are required. getParameterList loads the
 * category's form fields, adjusts them and stores them. sendAdvert hands off to the edit use case
 * or the create use case, and on create it first updates the user profile. Edit mode depends on
 * the editing advert id and storage id that onAdvertEditingMode sets, and most steps send
 * analytics built from the shared category, region, photo count, origin and advert id state.
 */
package kz.dalbebex.advert.create.domain

import androidx.lifecycle.LiveData
import java.io.File
import java.io.IOException
import java.util.Calendar
import org.json.JSONException
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.create.data.UploadAdvertException
import kz.dalbebex.advert.create.data.model.AdvertCreateResponse
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.domain.model.ComplexLocation
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository
import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import kz.dalbebex.advert.create.domain.repository.AdvertPhotosRepository
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.advert.create.domain.repository.PhotoRepository
import kz.dalbebex.advert.create.domain.repository.UserDataRepository
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationException
import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.DataType
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameterItem
import kz.dalbebex.advert.create.presentation.SwitchParameter
import kz.dalbebex.advert.create.presentation.steps.address.Complex
import kz.dalbebex.advert.create.presentation.steps.address.RegionParameter
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.create.presentation.steps.photo.PhotoSizeException
import kz.dalbebex.advert.services.webview.domain.PromotionAnalyticsRepository
import kz.dalbebex.advert.services.webview.domain.model.AdvertParams
import kz.dalbebex.analytics.domain.DalbebexEventParameterFactory
import kz.dalbebex.api.response.AdvertStatusValue
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.api.response.ParameterHtmlResponse
import kz.dalbebex.api.response.Response
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.objects.AdvertStatus
import kz.dalbebex.objects.CategoryItem
import kz.dalbebex.objects.StorageId
import kz.dalbebex.post.domain.presenter.PhotoAttachPresenter
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.toSafeIntOrNull
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull

private const val EVENT_PAYMENT_RESTORE = "payment_restore"

private const val UNKNOWN_ID = 0L
private const val NO_CONNECTION_ERROR_CODE = -1

const val TERMS_OF_SERVICE_NAME = "terms_of_service"
private const val EMPTY_STRING = ""
/**
 * Html type given to the has_change parameter so that it is shown as a switch.
 */
private const val PARAMETER_TYPE_SWITCH = "checkbox"

/**
 * Wizard step indexes are parameters 0, photo 1 (STEP_PHOTO below), address 2 and contacts 3;
 * createEventScreenParameter and sendScreenOpenedAnalytics map them to screen names.
 */
private const val STEP_PARAMETERS = 0
private const val STEP_ADDRESS = 2
private const val STEP_CONTACTS = 3
/**
 * The current year, read once when this file's top-level values are initialized; in
 * updateDynamicParameters a house.year at or above it makes the house number optional.
 */
internal val HOUSE_YEAR_LIMIT = Calendar.getInstance().get(Calendar.YEAR)

/**
 * Photo count reported when neither the local photo list nor the editing advert gives one.
 */
private const val NO_PHOTO = 0
private const val STEP_PHOTO = 1
/**
 * In these categories the house number is never required on the address step, whatever house.year
 * holds.
 */
internal val categoriesForOptionalHouseNumber = listOf(
    CATEGORY_SELL_HOUSE_ID,
    CATEGORY_RENT_HOUSE_ID,
    CATEGORY_SELL_OFFICE_ID,
    CATEGORY_RENT_OFFICE_ID,
    CATEGORY_SELL_PREMISES_ID,
    CATEGORY_RENT_PREMISES_ID,
    CATEGORY_SELL_DACHA_ID,
    CATEGORY_RENT_DACHA_ID,
    CATEGORY_SELL_BUILDING_ID,
    CATEGORY_RENT_BUILDING_ID,
    CATEGORY_SELL_SHOP_ID,
    CATEGORY_RENT_SHOP_ID,
    CATEGORY_SELL_INDUSTRIAL_ID,
    CATEGORY_RENT_INDUSTRIAL_ID,
    CATEGORY_RENT_ESTATE_ID,
    CATEGORY_SELL_ESTATE_ID
)
/**
 * Only these two flat categories enable the residential complex field; see handleComplexEnabled.
 */
internal val categoriesForShowComplex = listOf(
    CATEGORY_SELL_FLAT_ID,
    CATEGORY_RENT_FLAT_ID
)
/**
 * In these categories updateDynamicParameters adds neither street nor house number to the required
 * address fields.
 */
internal val categoriesForOptionalStreetAndHouseNumber = listOf(
    CATEGORY_SELL_LAND_ID,
    CATEGORY_RENT_TAKE_ID
)

/**
 * Categories for which isAddPhotoHintEnabled returns true.
 */
internal val categoriesForAddPhotoHint = setOf(
    CATEGORY_SELL_FLAT_ID,
    CATEGORY_RENT_FLAT_ID,
    CATEGORY_SELL_HOUSE_ID,
    CATEGORY_RENT_HOUSE_ID,
    CATEGORY_SELL_DACHA_ID,
    CATEGORY_RENT_DACHA_ID
)
/**
 * getParameterList removes these names from the server's category parameter list, so they never
 * become generic form fields; CreateAdvertUseCase adds email and phone on its own.
 */
private val ignoredParamsList = listOf(
    //"static" keys
    "who",
    "map.geo_id",
    "house.complex_name",
    "map.street",
    "map.house_num",
    "map.corner_street",
    "map.lat",
    "map.lon",
    "map.type",
    "map.name",
    "map.zoom",
    "who.sub",
    //from input param
    "phone",
    "email",
    "has_comment",
    "wh",
    "price.currency"
)

/**
 * Returns the same list instance, not a copy.
 */
fun getIgnoredParamsList() = ignoredParamsList

class CreateAdvertInteractor(
    private val advertParametersRepository: AdvertMainParametersRepository,
    private val advertPhotosRepository: AdvertPhotosRepository,
    private val advertAddressRepository: AdvertAddressRepository,
    private val advertCategoryRepository: AdvertCategoryRepository,
    private val createAdvertRepository: CreateAdvertRepository,
    private val userRepository: UserRepository,
    private val photoRepository: PhotoRepository,
    private val photoProcessor: PhotoProcessor,
    private val regionRepository: RegionRepository,
    private val userDataRepository: UserDataRepository,
    private val editUserUseCase: EditUserUseCase,
    private val editAdvertUseCase: EditAdvertUseCase,
    private val createAdvertUseCase: CreateAdvertUseCase,
    private val analyticsFacade: AnalyticsFacade,
    private val errorMessageProvider: CreateAdvertErrorProvider,
    private val promotionAnalyticsRepository: PromotionAnalyticsRepository,
    private val validationErrorFactory: ValidationErrorFactory,
    private val dalbebexEventParameterFactory: DalbebexEventParameterFactory
) {

    /**
     * Origin of the flow, sent as event_origin; events leave it out while it is null.
     */
    private var source: String? = null

    /**
     * Used only as the price parameter of the payment restore event, which leaves it out when
     * null.
     */
    private var price: Int? = null

    /**
     * Names of the screen-opened events already sent for this advert; each is sent once. Kept in
     * the saved state by CreateAdvertDomainState.
     */
    val analyticsSentSingleEvents: MutableSet<String> = mutableSetOf()

    fun setSource(source: String) {
        this.source = source
    }

    fun setPrice(price: Int?) {
        this.price = price
    }

    /**
     * The flag is set only on an exact match with the string of StorageId.ARCHIVE; any other id
     * clears it.
     */
    fun setIsArchiveStorage(storageId: String) {
        createAdvertRepository.isArchiveStorage = storageId == StorageId.ARCHIVE.toString()
    }

    /**
     * Resets the parameter, photo, address, advert, category and user data repositories and the
     * set of sent screen events, so the next advert starts without the last one's values.
     */
    fun clearState() {
        advertParametersRepository.clearState()
        advertPhotosRepository.clearState()
        advertAddressRepository.clearState()
        createAdvertRepository.clearState()
        advertCategoryRepository.clearState()
        userDataRepository.clearState()
        analyticsSentSingleEvents.clear()
    }

    /**
     * Sets only the category and turns the edit mode display off; isEditMode still reads whatever
     * editing id and storage id createAdvertRepository holds.
     */
    fun onAdvertCreateMode(categoryId: Int) {
        createAdvertRepository.advertCategoryId = categoryId
        advertParametersRepository.isEditModeLiveData.postValue(false)
    }

    /**
     * Copies the advert's ids, geo id and photo count into createAdvertRepository; isEditMode and
     * the analytics parameters read them from there afterwards.
     */
    fun onAdvertEditingMode(advert: AdvertDetail) {
        createAdvertRepository.editingAdvertId = advert.id
        // A category id that is not a number becomes -1.
        createAdvertRepository.advertCategoryId = advert.catId.toIntOrNull() ?: -1
        createAdvertRepository.editingAdvertStorageId = advert.storageId
        createAdvertRepository.editingAdvertGeoId = advert.mapGeoId
        createAdvertRepository.editingAdvertPhotoCount = advert.photoNum
        advertParametersRepository.isRegionEditableLiveData.postValue(advert.isRegionEditable)
        advertParametersRepository.isHouseYearEditableLiveData.postValue(advert.isHouseYearEditable)
        advertParametersRepository.isRentPeriodEditableLiveData.postValue(advert.isRentPeriodEditable)
        val isAdvertRejected = isAdvertRejected(advert.statusesList)
        // The edit mode flag is posted only for live adverts or adverts rejected in moderation; in
        // other cases it keeps its previous value.
        if (advert.storageId == "live" || isAdvertRejected) {
            advertParametersRepository.isEditModeLiveData.postValue(true)
        }

        // Stores the advert id as a service parameter, named live_id for live adverts and temp_id
        // for any other storage; going through updateParameter also recomputes the dynamic address
        // fields.
        val advertIdParameterName = getAdvertIdParameterName(advert.storageId)
        updateParameter(InputFormParameter(advertIdParameterName, advert.id, DataType.SERVICE))
    }

    /**
     * Returns null when the category request fails. Otherwise it returns the server list without
     * the ignoredParamsList names, plus the terms of service label when creating.
     */
    suspend fun getParameterList(): List<CategoryParameterResponse>? {
        val categoryId = createAdvertRepository.advertCategoryId
        val parameterListResponse = advertCategoryRepository.getCategoryParameters(categoryId.toString())

        return parameterListResponse.takeIf { it.isSuccess }
            ?.result
            ?.asSequence()
            ?.filterNot { ignoredParamsList.contains(it.name) }
            ?.toMutableList()?.apply {
                if (isEditMode().not()) {
                    add(createTermsOfServiceCategoryResponse())
                }
            }
            ?.also {
                // Both calls work on the returned list, so the required flags and the has_change
                // type set here show up in the caller's items and in the stored list, which hold
                // the same objects.
                updateHardcodedParameters(categoryId.toString(), it)
                setParamsToStorage(it)
            }
    }

    suspend fun getCategory(): CategoryItem? {
        val response = advertCategoryRepository.getCategory(createAdvertRepository.advertCategoryId.toString())
        return if (response.isSuccess) {
            response.result
        } else {
            null
        }
    }

    /**
     * Network and JSON failures become null; any other exception propagates.
     */
    suspend fun getAdvertById(advertId: String): AdvertDetail? {
        return try {
            createAdvertRepository.getAdvert(advertId)
        } catch (exception: IOException) {
            null
        } catch (exception: JSONException) {
            null
        }
    }

    fun getAdvertForEdit(advertId: String): AdvertDetail? {
        val advertDetailResponse = createAdvertRepository.getAdvertForEdit(advertId)
        return if (advertDetailResponse.isSuccess) {
            advertDetailResponse.result
        } else {
            null
        }
    }

    suspend fun getComplexLocationById(complexId: String): ComplexLocation? {
        return createAdvertRepository.getComplexLocationById(complexId).getOrNull()
    }

    fun setPhoneParams(phones: List<Phone>) {
        advertParametersRepository.setPhones(phones)
    }

    fun setEmail(email: String) {
        advertParametersRepository.email = email
    }

    fun setMapAvailability(isMapAvailable: Boolean) {
        advertParametersRepository.updateParameter(SwitchParameter("is_map_available", isMapAvailable))
    }

    /**
     * Multi-choice items take their own update path. After either path, the required address
     * fields are recomputed from the full changed parameter map.
     */
    fun updateParameter(parameter: CreateAdvertParameter<*>) {
        if (parameter is MultiChoiceParameterItem) {
            advertParametersRepository.updateMultiChoiceParameter(parameter)
        } else {
            advertParametersRepository.updateParameter(parameter)
        }
        updateDynamicParameters(advertParametersRepository.changedParamsLiveData.value)
    }

    fun updateRegionParameter(parameter: CreateAdvertParameter<String>) {
        advertAddressRepository.updateParameter(parameter)
    }

    fun enableSendToMarketParameter() {
        advertParametersRepository.updateParameter(SwitchParameter("send_to_market", true))
    }

    /**
     * Each getter returns the repository's own LiveData object, so observers see the repository's
     * updates directly.
     */
    val changedParamsLiveData: LiveData<Map<String, CreateAdvertParameter<*>>>
        get() = advertParametersRepository.changedParamsLiveData

    val dynamicRequiredParamsLiveData: LiveData<Map<String, Boolean>>
        get() = advertAddressRepository.dynamicRequiredParamsLiveData

    val regionLiveData: LiveData<RegionParameter>
        get() = advertAddressRepository.regionLiveData

    val isEditModeLiveData: LiveData<Boolean>
        get() = advertParametersRepository.isEditModeLiveData

    val isRegionEditableLiveData: LiveData<Boolean>
        get() = advertParametersRepository.isRegionEditableLiveData

    val isHouseYearEditableLiveData: LiveData<Boolean>
        get() = advertParametersRepository.isHouseYearEditableLiveData

    val isRentPeriodEditableLiveData: LiveData<Boolean>
        get() = advertParametersRepository.isRentPeriodEditableLiveData

    val addressParametersLiveData: LiveData<Map<String, CreateAdvertParameter<String>>>
        get() = advertAddressRepository.changedParamsLiveData

    val selectedPointLiveData: LiveData<GeoPoint>
        get() = advertAddressRepository.selectedPointLiveData

    val complexLiveData: LiveData<Complex>
        get() = advertAddressRepository.complexLiveData

    val streetLiveData: LiveData<String>
        get() = advertAddressRepository.streetLiveData

    val houseNumberLiveData: LiveData<String>
        get() = advertAddressRepository.houseNumberLiveData

    val cornerStreetLiveData: LiveData<String>
        get() = advertAddressRepository.cornerStreetLiveData

    val complexEnabledLiveData: LiveData<Boolean>
        get() = advertAddressRepository.complexEnabledLiveData

    val photosLiveData: LiveData<List<Photo>>
        get() = advertPhotosRepository.photosLiveData

    val photoOrderChangeLiveData: LiveData<Pair<Int, Int>>
        get() = advertPhotosRepository.photoOrderChangeLiveData

    val tempFileLiveData: LiveData<Event<File>>
        get() = photoRepository.tempFileLiveData

    val userDataLiveData: LiveData<Map<String, CreateAdvertParameter<*>>>
        get() = userDataRepository.userDataLiveData

    fun changePhotosOrder(fromPosition: Int, toPosition: Int) {
        advertPhotosRepository.changePhotoOrder(fromPosition, toPosition)
    }

    /**
     * True only when both the editing advert id and its storage id are non-blank; a category alone
     * never means edit mode.
     */
    fun isEditMode(): Boolean {
        return createAdvertRepository.editingAdvertId.isNullOrBlank().not() &&
                createAdvertRepository.editingAdvertStorageId.isNullOrBlank().not()
    }

    /**
     * Processes the photo in the camera's temp file and adds it. A missing temp file fails at !!
     * with a NullPointerException; that, a size error or an IO error is reported as an analytics
     * error and returned inside the Response, while any other exception is rethrown.
     */
    fun addPhotoFromCamera(): Response<Unit> {
        return try {
            val photoPath = tempFileLiveData.value?.peekContent()?.absolutePath!!
            val processedPhoto = photoRepository.getProcessedPhoto(photoPath)
            advertPhotosRepository.addPhoto(processedPhoto)
            // Sent only after processing and storing succeed, so a failure produces only the error
            // event.
            sendAddPhotoEvent(photoPath)
            Response(Unit)
        } catch (exception: Exception) {
            when (exception) {
                is NullPointerException,
                is PhotoSizeException,
                is IOException -> {
                    sendAddPhotoErrorEvent(exception)
                    return Response(exception)
                }
                else -> throw exception
            }
        }
    }

    /**
     * Adds all processed photos in one call, then sends one add photo event per photo, each using
     * that photo's stored path.
     */
    fun addPhotosFromGallery(
        paths: List<String>,
        photoAttachPresenter: PhotoAttachPresenter
    ) {
        val processedPhotoList = photoRepository.storeAndGetProcessedPhotos(
            paths,
            photoAttachPresenter
        )

        advertPhotosRepository.addPhoto(processedPhotoList)
        processedPhotoList.forEach {
            sendAddPhotoEvent(it.path)
        }
    }

    fun addPhotos(photos: List<Photo>) {
        advertPhotosRepository.addPhoto(photos)
    }

    fun removePhoto(position: Int) {
        advertPhotosRepository.removePhoto(position)
    }

    fun createTempFile() {
        photoRepository.createTempFile()
    }

    /**
     * Complex availability is recomputed after every region change.
     */
    fun onRegionSelected(regionParameter: RegionParameter) {
        advertAddressRepository.setRegion(regionParameter)
        handleComplexEnabled()
    }

    fun onComplexSelected(complex: Complex?) {
        advertAddressRepository.setComplex(complex)
    }

    fun onStreetSelected(street: String) {
        advertAddressRepository.setStreet(street)
    }

    fun onHouseNumberSelected(houseNumber: String) {
        advertAddressRepository.setHouseNumber(houseNumber)
    }

    fun onCornerStreetSelected(cornerStreet: String) {
        advertAddressRepository.setCornerStreet(cornerStreet)
    }

    /**
     * A point picked on the map goes to setGeoPoint; a point from any other source is stored as
     * the initial point.
     */
    fun onGeoPointSelected(geoPoint: GeoPoint?, isSetByMap: Boolean) {
        if (isSetByMap) {
            advertAddressRepository.setGeoPoint(geoPoint)
        } else {
            advertAddressRepository.setInitialGeoPoint(geoPoint)
        }
    }

    /**
     * Compares the current category id as a string, so the field is enabled only for categories
     * "1" and "2".
     */
    fun handleComplexEnabled() {
        advertAddressRepository.complexEnabledLiveData.value =
            categoriesForShowComplex.contains(createAdvertRepository.advertCategoryId.toString())
    }

    fun isAddPhotoHintEnabled(): Boolean {
        return categoriesForAddPhotoHint.contains(createAdvertRepository.advertCategoryId.toString())
    }

    /**
     * id must parse as a Long, otherwise toLong throws NumberFormatException; a failed region
     * lookup gives null.
     */
    fun getRegionById(id: String, selectedByUser: Boolean): RegionParameter? {
        return regionRepository.getRegionById(id.toLong())
            .takeIf { it.isSuccess }
            ?.result
            ?.let {
                val parentRegionIds = regionRepository.getParentRegionIds(it.id ?: "")
                RegionParameter(it, parentRegionIds.result, selectedByUser)
            }
    }

    /**
     * In edit mode this goes straight to editAdvertUseCase. In create mode it first updates the
     * user's type and name when needed, and stops with that error if the update fails.
     */
    suspend fun sendAdvert(): Response<AdvertCreateResponse> {
        return try {
            val createResponse = when {
                isEditMode() -> {
                    editAdvertUseCase()
                }
                else -> {
                    val editUserResponse = editUserIfNeed()
                    if (!editUserResponse.isSuccess) {
                        // This early return skips the error analytics event that other failures
                        // send.
                        return Response(editUserResponse.exception!!)
                    }
                    createAdvertUseCase()
                }
            }

            // The success event is sent only when a result is present, and a failure is logged
            // only when it carries an exception.
            if (createResponse.isSuccess) {
                createResponse.result?.let { result ->
                    sendAdvertCreateSuccessEvent(result)
                }
            } else {
                createResponse.exception?.let { exception ->
                    logSendAdvertErrorEvent(exception)
                }
            }

            createResponse
        } catch (exception: Exception) {
            logSendAdvertErrorEvent(exception)
            Response(exception)
        }
    }

    /**
     * Null for users that are not a DalbebexUser.
     */
    suspend fun getCurrentUser(): DalbebexUser? {
        return userRepository.getCurrentUser() as? DalbebexUser
    }

    fun onNavigateToPreviousStep(currentStep: Int) {
        sendOnNavigateBackEvent(currentStep)
    }

    /**
     * Edit mode sends no next button analytics. On the parameters step the copy to market event
     * goes first, when that switch is on.
     */
    fun sendNextButtonClickEvent(step: Int) {
        if (isEditMode()) {
            return
        }

        if (step == STEP_PARAMETERS) {
            maybeSendCopyToMarketEvent()
        }

        val currentStepParam = createEventScreenParameter(step)
        val commonEventParameters = getCommonEventParameters()

        analyticsFacade.sendEvent(
            "new_advert_next_button_click",
            *commonEventParameters,
            currentStepParam
        )
    }

    /**
     * Steps outside 0 to 3 send nothing, and each screen event goes out at most once per advert;
     * see sendScreenEvent.
     */
    fun sendScreenOpenedAnalytics(step: Int) {
        when (step) {
            STEP_PARAMETERS -> {
                sendParametersScreenOpenedEvent()
            }
            STEP_PHOTO -> {
                sendPhotoStepOpenedEvent()
            }
            STEP_ADDRESS -> {
                sendAddressStepOpenedEvent()
            }
            STEP_CONTACTS -> {
                sendContactsStepOpenedEvent()
            }
        }
    }

    /**
     * Entries are null when the region, origin or editing id is unknown; the private sendEvent
     * overload drops them.
     */
    fun getCommonEventParameters(): Array<AnalyticsModel?> {
        return arrayOf(
            createEventOriginParameter(),
            createCategoryIdEventParameter(),
            createGeoIdEventParameter(),
            createPhotoCountParameter(),
            createAdvertIdParameter(),
            EventParameter("advert_post_type", "old")
        )
    }

    /**
     * Price is included only after setPrice has set a non-null value; region is the alias path
     * built by createRegionEventParameter.
     */
    fun sendAdvertPaymentRestoreEvent(advertId: String, source: String) {
        val advertIdParameter = EventParameter("advert_id", advertId)
        val categoryIdParameter = createCategoryIdEventParameter()
        val regionParameter = createRegionEventParameter()
        val eventOriginParameter = createEventOriginParameter()
        val eventScreenParameter = EventParameter("event_screen", "edit_advert")
        val advertViewSourceParameter = EventParameter("source", source)
        val paidPrice = price?.let { EventParameter("price", it.toString()) }

        analyticsFacade.sendEvent(
            EVENT_PAYMENT_RESTORE,
            advertIdParameter,
            categoryIdParameter,
            regionParameter,
            eventOriginParameter,
            eventScreenParameter,
            advertViewSourceParameter,
            paidPrice
        )
    }

    fun sendAdvertPhoneAddSuccess() {
        val categoryIdParameter = createCategoryIdEventParameter()
        val geoIdParameter = createGeoIdEventParameter()
        val postTypeParameter = EventParameter("advert_post_type", "old")
        val photoCountParameter = createPhotoCountParameter()

        analyticsFacade.sendEvent(
            "new_advert_phone_success",
            geoIdParameter,
            categoryIdParameter,
            postTypeParameter,
            photoCountParameter
        )
    }

    fun sendAdvertPhoneAddEvent() {
        val categoryIdParameter = createCategoryIdEventParameter()
        val geoIdParameter = createGeoIdEventParameter()
        val postTypeParameter = EventParameter("advert_post_type", "old")
        val photoCountParameter = createPhotoCountParameter()

        analyticsFacade.sendEvent(
            "new_advert_add_phone",
            geoIdParameter,
            categoryIdParameter,
            postTypeParameter,
            photoCountParameter
        )
    }

    /**
     * Returns success without any request when no user data was entered, user_type is not an
     * integer or user_name is missing.
     */
    private suspend fun editUserIfNeed(): Response<Unit> {
        val currentPersonsUser = userDataRepository.userDataLiveData.value ?: return Response(Unit)
        val changedUserType = currentPersonsUser["user_type"]?.value
            ?.toSafeIntOrNull() ?: return Response(Unit)
        val changedUserName = currentPersonsUser["user_name"]?.value
            ?.toStringOrNull() ?: return Response(Unit)
        val user = userRepository.getCurrentUser(true) as? DalbebexUser

        val editNeeded = isNeedToEditUser(changedUserType, user?.type, changedUserName, user?.name)
        return if (editNeeded) {
            val editUserResponse = editUserUseCase(changedUserType, changedUserName)

            if (editUserResponse.isSuccess) {
                userRepository.getCurrentUser(false)
                Response(Unit)
            } else {
                // A failure without an exception is reported as UploadAdvertException with code
                // -1.
                return Response(editUserResponse.exception ?: UploadAdvertException(-1))
            }
        } else {
            Response(Unit)
        }
    }

    // Needed when the chosen user type (other than 0 and 1) differs from the current one, or the name changed
    private fun isNeedToEditUser(changedUserType: Int, userType: Int?, changedUserName: String?, userName: String?): Boolean {
        // && binds tighter than ||. For example, type 2 against a current type 3 needs an edit,
        // while types 1 and 0 never need one by type; any non-null name that differs from the
        // current one needs an edit whatever the type.
        return changedUserType != 1 &&
                (userType == null || changedUserType != userType) &&
                changedUserType != 0 ||
                changedUserName != null && userName != changedUserName
    }

    private fun sendParametersScreenOpenedEvent() {
        val editCreateEvent = if (isEditMode()) "edit_advert_view_screen_detail" else "new_advert_view_screen_details"
        sendScreenEvent(editCreateEvent)
    }

    private fun sendPhotoStepOpenedEvent() {
        val editCreateEvent = if (isEditMode()) "edit_advert_view_screen_photo" else "new_advert_view_screen_photo"
        sendScreenEvent(editCreateEvent)
    }

    private fun sendAddressStepOpenedEvent() {
        val editCreateEvent = if (isEditMode()) "edit_advert_view_screen_region" else "new_advert_view_screen_region"
        sendScreenEvent(editCreateEvent)
    }

    private fun sendContactsStepOpenedEvent() {
        val editCreateEvent = if (isEditMode()) "edit_advert_view_screen_contacts" else "new_advert_view_screen_contacts"
        sendScreenEvent(editCreateEvent)
    }

    /**
     * add returns false for an event name already in the set, so each screen event is sent once
     * until clearState empties the set.
     */
    private fun sendScreenEvent(event: String) {
        if (!analyticsSentSingleEvents.add(event)) return
        analyticsFacade.sendEvent(event, *getCommonEventParameters())
    }

    /**
     * Photo count comes from the server response, not the local list. The same parameters are
     * stored in promotionAnalyticsRepository before the event goes out.
     */
    private suspend fun sendAdvertCreateSuccessEvent(response: AdvertCreateResponse) {
        val eventName = if (isEditMode()) "edit_advert_success" else "new_advert_success"

        val sellerTypeParameter = createSellerType()
        val advertIdParameter = EventParameter("advert_id", response.advertId)
        val geoIdParameter = createGeoIdEventParameter()
        val categoryIdParameter = createCategoryIdEventParameter()
        val eventOrigin = createEventOriginParameter()
        val photoCount = EventParameter("advert_photo_count", response.photoCount.toString())
        val postType = EventParameter("advert_post_type", "old")

        promotionAnalyticsRepository.setAdvertParams(
            AdvertParams(
                eventOrigin,
                photoCount,
                advertIdParameter,
                geoIdParameter,
                categoryIdParameter
            )
        )

        analyticsFacade.sendEvent(
            eventName,
            geoIdParameter,
            categoryIdParameter,
            postType,
            advertIdParameter,
            sellerTypeParameter,
            eventOrigin,
            photoCount
        )
    }

    /**
     * Null when the current user is not a DalbebexUser, and the event then leaves out seller type.
     */
    private suspend fun createSellerType(): EventParameter? {
        return (userRepository.getCurrentUser(true) as? DalbebexUser)
            ?.let {
                dalbebexEventParameterFactory.createSellerTypeParameter(it)
            }
    }

    fun logSendAdvertErrorEvent(throwable: Throwable) {
        val eventName = if (isEditMode()) "edit_advert_error" else "new_advert_error"
        sendErrorEvent(
            eventName,
            errorMessageProvider.getErrorMessage(throwable)
        )
    }

    /**
     * The error text joins the failing field and the validator's message; for example, field price
     * with message text gives "price -> text".
     */
    fun sendNewAdvertValidationErrorEvent(exception: CreateAdvertValidationException, step: Int) {
        val eventName = if (isEditMode()) "edit_advert_validation_error" else "new_advert_validation_error"

        val errorParam = "${exception.field} -> ${validationErrorFactory.createErrorText(exception.validatorName)}"
        val currentStepParam = createEventScreenParameter(step)
        val eventParameters = getErrorParameters(errorParam)

        analyticsFacade.sendEvent(
            eventName,
            *eventParameters,
            currentStepParam
        )
    }

    private fun sendErrorEvent(event: String, errorMessage: String) {
        analyticsFacade.sendEvent(
            event,
            *getErrorParameters(errorMessage)
        )
    }

    /**
     * The common parameters, followed by error_description.
     */
    private fun getErrorParameters(errorMessage: String): Array<AnalyticsModel?> {
        return arrayOf(
            *getCommonEventParameters(),
            EventParameter("error_description", errorMessage)
        )
    }

    private fun sendOnNavigateBackEvent(currentStep: Int) {
        val currentStepParam = createEventScreenParameter(currentStep)
        val clickBackEvent = if (isEditMode()) "edit_advert_click_back" else "new_advert_click_back"

        analyticsFacade.sendEvent(
            clickBackEvent,
            currentStepParam,
            *getCommonEventParameters()
        )
    }

    /**
     * photoProcessor reads the width and height from the photo file at path.
     */
    private fun sendAddPhotoEvent(path: String) {
        val photoParams = photoProcessor.getPhotoParams(path)
        val photoWidth = EventParameter("photo_width", photoParams.width.toString())
        val photoHeight = EventParameter("photo_height", photoParams.height.toString())
        val commonEventParameters = getCommonEventParameters()
        val addPhotoEvent = if (isEditMode()) "edit_advert_add_photo" else "new_advert_add_photo"

        analyticsFacade.sendEvent(
            addPhotoEvent,
            *commonEventParameters,
            photoWidth,
            photoHeight
        )
    }

    private fun sendAddPhotoErrorEvent(e: Exception) {
        val eventName = if (isEditMode()) "edit_advert_photo_error" else "new_advert_photo_error"
        sendErrorEvent(
            eventName,
            errorMessageProvider.getAddPhotoErrorMessage(e)
        )
    }

    /**
     * Rebuilds the required address fields from scratch on each call. Street and house number are
     * required unless the category is in categoriesForOptionalStreetAndHouseNumber, and house
     * number is then dropped for categoriesForOptionalHouseNumber or for a house.year at or above
     * HOUSE_YEAR_LIMIT. For example, category 1 with house.year equal to HOUSE_YEAR_LIMIT leaves
     * only map.street required, while one year less keeps both fields required.
     */
    private fun updateDynamicParameters(parameters: Map<String, CreateAdvertParameter<*>>?) {
        if (parameters == null) {
            return
        }

        val dynamicParams = mutableMapOf<String, Boolean>()
        val categoryId = createAdvertRepository.advertCategoryId.toString()
        if (isStreetAndHouseNumberOptional(categoryId)) {
            dynamicParams.clear()
        } else {
            dynamicParams["map.street"] = true
            dynamicParams["map.house_num"] = true
        }

        val houseYearParameter = parameters["house.year"]
        // house.year is read as a String; non-numeric text gives null and does not make the house
        // number optional.
        val houseYearValue = (houseYearParameter?.value as String?)?.toIntOrNull()
        if (isHouseNumberParamOptional(categoryId, houseYearValue)) {
            dynamicParams.remove("map.house_num")
        }

        // LiveData's value setter must run on the main thread, so this method and updateParameter,
        // which calls it, are main-thread calls.
        advertAddressRepository.dynamicRequiredParamsLiveData.value = dynamicParams
    }

    /**
     * Overrides the server: category 14 makes land.square_a required, and categories 1, 2, 7 and 8
     * make house.year required. has_change, when present, becomes a switch.
     */
    private fun updateHardcodedParameters(categoryId: String, parameterResponse: List<CategoryParameterResponse>) {
        val houseCategories = listOf("1", "2", "7", "8")
        when {
            categoryId == "14" -> {
                setHardcodedParameterRequiredTrue(parameterResponse, "land.square_a")
            }
            houseCategories.contains(categoryId) -> {
                setHardcodedParameterRequiredTrue(parameterResponse, "house.year")
            }
            else -> Unit
        }

        setHasChangeParameterToSwitch(parameterResponse)
    }

    private fun setHasChangeParameterToSwitch(parameterResponse: List<CategoryParameterResponse>) {
        val hadChangeParam = parameterResponse.firstOrNull { it.name == "has_change" }
        hadChangeParam?.html?.type = PARAMETER_TYPE_SWITCH
    }

    private fun setHardcodedParameterRequiredTrue(
        parameterResponse: List<CategoryParameterResponse>,
        parameter: String
    ) {
        parameterResponse.firstOrNull { it.name == parameter }
            ?.required = true
    }

    /**
     * The moderated parameter names plus email and phone replace the repository's moderation keys,
     * and the full list replaces its parameter list; clearing first keeps repeated loads from
     * adding duplicates.
     */
    private fun setParamsToStorage(parameters: List<CategoryParameterResponse>) {
        val mutableListOfParamsForModeration = parameters
            .asSequence()
            .filter { it.isModerated == true }
            .map { it.name }
            .toMutableList()

        mutableListOfParamsForModeration.add("email")
        mutableListOfParamsForModeration.add("phone")
        val paramsForModeration = mutableListOfParamsForModeration.toList()
        advertCategoryRepository.paramKeysForModeration.clear()
        advertCategoryRepository.paramList.clear()
        advertCategoryRepository.paramKeysForModeration.addAll(paramsForModeration)
        advertCategoryRepository.paramList.addAll(parameters)
    }

    /**
     * A null house year does not by itself make the number optional.
     */
    private fun isHouseNumberParamOptional(categoryId: String, houseYear: Int?): Boolean {
        val isHouseYearLimitExceeded = houseYear?.let { it >= HOUSE_YEAR_LIMIT } ?: false
        return isHouseYearLimitExceeded || categoriesForOptionalHouseNumber.contains(categoryId)
    }

    private fun isStreetAndHouseNumberOptional(categoryId: String): Boolean {
        return categoriesForOptionalStreetAndHouseNumber.contains(categoryId)
    }

    /**
     * Rejected means a status entry whose type is moderation and whose value is rejected; all
     * other entries are ignored.
     */
    private fun isAdvertRejected(advertStatusesList: List<AdvertStatus>): Boolean {
        val isRejected = advertStatusesList.firstOrNull {
            it.statusValue == kz.dalbebex.api.response.AdvertStatus.MODERATION.value &&
                    it.value == AdvertStatusValue.REJECTED.value
        }
        return isRejected != null
    }

    private fun getAdvertIdParameterName(storageId: String): String {
        return if (storageId == "live")
            "live_id" else "temp_id"
    }

    /**
     * Joins the parent region aliases with slashes from the last element to the first; for
     * example, aliases [a, b, c] give "c/b/a". A missing region id, a failed lookup or an
     * all-blank result gives null.
     */
    private fun createRegionEventParameter(): AnalyticsModel? {
        val regionId = getRegionId() ?: return null
        val parentRegions = regionRepository.getParentRegions(regionId)
            .getOrNull()
            ?: return null
        val regionString = buildString {
            for (ind in parentRegions.lastIndex downTo 0) {
                if (ind == 0) {
                    append(parentRegions[ind].alias)
                } else {
                    append(parentRegions[ind].alias + "/")
                }
            }
        }

        return EventParameter("region", regionString).takeIf { regionString.isNotBlank() }
    }

    private fun createGeoIdEventParameter(): AnalyticsModel? {
        return getRegionId()?.let {
            EventParameter("advert_geo_id", it)
        }
    }

    /**
     * The region chosen on the address step takes precedence over the editing advert's geo id.
     */
    private fun getRegionId(): String? {
        return advertAddressRepository.regionLiveData.value?.region?.id ?: createAdvertRepository.editingAdvertGeoId?.toString()
    }

    /**
     * A local list takes precedence even when it is empty, so an edited advert with a set but
     * empty list reports 0 rather than its stored count.
     */
    private fun createPhotoCountParameter(): AnalyticsModel {
        val photoCount = advertPhotosRepository.photosLiveData.value?.size
            ?: createAdvertRepository.editingAdvertPhotoCount
            ?: NO_PHOTO

        return EventParameter("advert_photo_count", photoCount.toString())
    }

    private fun createAdvertIdParameter(): AnalyticsModel? {
        return createAdvertRepository.editingAdvertId?.let {
            EventParameter("advert_id", it)
        }
    }

    private fun createCategoryIdEventParameter(): AnalyticsModel {
        return EventParameter("category_id", createAdvertRepository.advertCategoryId.toStringOrEmpty())
    }

    private fun createEventOriginParameter(): AnalyticsModel? {
        return source?.let { EventParameter("event_origin", it) }
    }

    /**
     * Unknown steps give null, which sendEvent drops.
     */
    private fun createEventScreenParameter(currentStep: Int): AnalyticsModel? {
        return when (currentStep) {
            STEP_PARAMETERS -> EventParameter("event_screen", "detail")
            STEP_PHOTO -> EventParameter("event_screen", "photo")
            STEP_ADDRESS -> EventParameter("event_screen", "region")
            STEP_CONTACTS -> EventParameter("event_screen", "contacts")
            else -> null
        }
    }

    fun updateUserParameter(parameter: CreateAdvertParameter<*>) {
        userDataRepository.updateParameter(parameter)
    }

    /**
     * A label field built in code, named terms_of_service with id UNKNOWN_ID and html type label;
     * it is appended only in create mode.
     */
    private fun createTermsOfServiceCategoryResponse(): CategoryParameterResponse {
        return CategoryParameterResponse(
            UNKNOWN_ID,
            TERMS_OF_SERVICE_NAME,
            "",
            null,
            null,
            false,
            null,
            null,
            ParameterHtmlResponse("", "label", null),
            listOf()
        )
    }

    /**
     * Sent only when send_to_market is an enabled SwitchParameter; a missing entry or one of
     * another type counts as disabled.
     */
    private fun maybeSendCopyToMarketEvent() {
        if (isEditMode()) {
            return
        }

        val isSendToMarketDisabled = advertParametersRepository.changedParamsLiveData
            .value
            ?.get("send_to_market")
            ?.let { it as? SwitchParameter }
            ?.takeIf { it.enabled } == null

        if (isSendToMarketDisabled) {
            return
        }

        analyticsFacade.sendEvent(
            "new_advert_copy_to_market",
            *getCommonEventParameters(),
        )
    }
}

/**
 * Parameters that could not be made (null) are left out of the event.
 */
private fun AnalyticsFacade.sendEvent(eventName: String, vararg parameters: AnalyticsModel?) =
    sendEvent(eventName, parameters.filterNotNull())

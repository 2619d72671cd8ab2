/*
 * Copies the create-advert screen's working data out of six repositories into a Bundle, and later
 * writes it back into the same repositories. saveState reads the current LiveData values and the
 * category id; restoreState reads the same keys and assigns them back to the LiveData they came
 * from. The constants below are the only link between the two methods, so restoreState is meant to
 * run on a Bundle filled by saveState. Parameter maps are stored as arrays of their values and
 * rebuilt from each parameter's own key.
 */
package kz.dalbebex.advert.create.data

import android.os.Bundle
import android.os.Parcelable
import java.io.File
import kz.albevo.sdk.util.extension.getParcelableArrayNotNull
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import kz.dalbebex.advert.create.domain.repository.AdvertPhotosRepository
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.advert.create.domain.repository.PhotoRepository
import kz.dalbebex.advert.create.domain.repository.UserDataRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.advert.create.presentation.steps.address.Complex
import kz.dalbebex.advert.create.presentation.steps.address.RegionParameter
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.utils.Event


/**
 * Each key is used once in saveState and once in restoreState; renaming it on only one side makes
 * that value come back as null, false or 0.
 */
private const val PARAMETERS_KEY = "parameters"
private const val ADDRESS_KEY = "address"
private const val REGION_KEY = "region"
private const val COMPLEX_KEY = "complex"
private const val STREET_KEY = "street"
private const val HOUSE_NUMBER_KEY = "house_number"
private const val CORNER_STREET_KEY = "corner_street"
private const val COMPLEX_ENABLED_KEY = "complex_enabled"
private const val SELECTED_POINT_KEY = "selected_point"
private const val PHOTOS_KEY = "photos"
private const val TEMP_FILE_PATH_KEY = "temp_file_path"
private const val CATEGORY_ID_KEY = "category_id"
private const val USER_DATA_KEY = "user_data_key"

/**
 * A class that allows to save and restore state of the screen when it is recreated.
 */
class CreateAdvertDataState(
    private val paramsRepository: AdvertMainParametersRepository,
    private val addressRepository: AdvertAddressRepository,
    private val photosRepository: AdvertPhotosRepository,
    private val tempFileRepository: PhotoRepository,
    private val createAdvertRepository: CreateAdvertRepository,
    private val userDataRepository: UserDataRepository
) {

    /**
     * Saves state to a saved instance [Bundle].
     */
    fun saveState(bundle: Bundle) {
        // Only the map values are kept; restoreState rebuilds the map from each parameter's key.
        val parameters = paramsRepository.changedParamsLiveData.value?.values?.toList()
        val address = addressRepository.changedParamsLiveData.value?.values?.toList()
        val complex = addressRepository.complexLiveData.value
        val street = addressRepository.streetLiveData.value
        val houseNumber = addressRepository.houseNumberLiveData.value
        val cornerStreet = addressRepository.cornerStreetLiveData.value
        val isComplexEnabled = addressRepository.complexEnabledLiveData.value == true
        // apply changes the object the LiveData holds, not a copy, so the repository's current
        // region also has selectedByUser cleared.
        val region = addressRepository.regionLiveData.value?.apply { selectedByUser = false }
        val selectedPoint = addressRepository.selectedPointLiveData.value
        val photos = photosRepository.photosLiveData.value
        val tempPhotoPath = tempFileRepository.tempFileLiveData.value?.peekContent()?.absolutePath
        val categoryId = createAdvertRepository.advertCategoryId
        val userData = userDataRepository.userDataLiveData.value?.values?.toList()

        bundle.apply {
            // A null map or list is saved as an empty array, so after a restore these become empty
            // maps or lists rather than null.
            putParcelableArray(PARAMETERS_KEY, parameters?.toTypedArray() ?: arrayOf())
            putParcelableArray(ADDRESS_KEY, address?.toTypedArray() ?: arrayOf())
            putParcelableArray(PHOTOS_KEY, photos?.toTypedArray() ?: arrayOf())
            putParcelableArray(USER_DATA_KEY, userData?.toTypedArray() ?: arrayOf())
            // Region, complex, strings and point may be null; the restore side reads them with
            // safe casts and plain getters, so null comes back as null.
            putParcelable(REGION_KEY, region)
            putParcelable(COMPLEX_KEY, complex)
            putString(STREET_KEY, street)
            putString(HOUSE_NUMBER_KEY, houseNumber)
            putString(CORNER_STREET_KEY, cornerStreet)
            putBoolean(COMPLEX_ENABLED_KEY, isComplexEnabled)
            putParcelable(SELECTED_POINT_KEY, selectedPoint)
            putInt(CATEGORY_ID_KEY, categoryId)
            // The temp photo path is written only when a temp file exists, so the key is absent
            // otherwise and restoreState then leaves the temp file LiveData as it is.
            tempPhotoPath?.let { putString(TEMP_FILE_PATH_KEY, tempPhotoPath) }
        }
    }

    /**
     * Restores state from a [Bundle].
     */
    fun restoreState(bundle: Bundle) {
        // Each element is cast without a check, so any other type throws ClassCastException; if
        // two parameters share a key, associate keeps the later one.
        val parametersMap = bundle.getParcelableArray(PARAMETERS_KEY)
            ?.associate { parcelable ->
                val parameter = parcelable as CreateAdvertParameter<*>
                parameter.key to parameter
            }

        val addressMap = bundle.getParcelableArray(ADDRESS_KEY)
            ?.associate { parcelable ->
                val parameter = parcelable as InputFormParameter
                parameter.key to parameter
            }

        val userDataMap = bundle.getParcelableArray(USER_DATA_KEY)
            ?.associate { parcelable ->
                val parameter = parcelable as CreateAdvertParameter<*>
                parameter.key to parameter
            }

        // as? gives null both when the key is missing and when the stored object has another type.
        val region = bundle.getParcelable<Parcelable>(REGION_KEY) as? RegionParameter
        val complex = bundle.getParcelable<Parcelable>(COMPLEX_KEY) as? Complex
        val street = bundle.getString(STREET_KEY)
        val houseNumber = bundle.getString(HOUSE_NUMBER_KEY)
        val cornerStreet = bundle.getString(CORNER_STREET_KEY)
        // getBoolean returns false and getInt returns 0 when the key is missing.
        val isComplexEnabled = bundle.getBoolean(COMPLEX_ENABLED_KEY)
        val selectedPoint = bundle.getParcelable<Parcelable>(SELECTED_POINT_KEY) as? GeoPoint
        val photos = bundle.getParcelableArrayNotNull(PHOTOS_KEY).map { it as Photo }
        val tempPhotoPath = bundle.getString(TEMP_FILE_PATH_KEY)
        val categoryId = bundle.getInt(CATEGORY_ID_KEY)

        with(paramsRepository) {
            // The map is replaced outright, so a restored empty map clears any parameters set
            // before the restore.
            changedParamsLiveData.value = parametersMap
        }

        with(addressRepository) {
            // The cast is unchecked: the element types of the map are not verified at runtime.
            changedParamsLiveData.value = addressMap as Map<String, CreateAdvertParameter<String>>?
            region?.let { regionLiveData.value = it }
            complexLiveData.value = complex
            streetLiveData.value = street
            houseNumberLiveData.value = houseNumber
            cornerStreetLiveData.value = cornerStreet
            selectedPoint?.let { selectedPointLiveData.value = it }
            complexEnabledLiveData.value = isComplexEnabled
        }

        photosRepository.photosLiveData.value = photos

        // A Bundle without the category key restores the id as 0.
        createAdvertRepository.advertCategoryId = categoryId

        userDataRepository.userDataLiveData.value = userDataMap

        // Runs only when a path was saved; the file is rebuilt from the path alone and is not
        // checked for existence.
        tempPhotoPath?.let {
            val tempPhotoFile = File(it)
            val event = Event(tempPhotoFile)
            // The restored file must not be handled again as a new photo
            event.getContentIfNotHandled()
            tempFileRepository.tempFileLiveData.value = event
        }
    }
}

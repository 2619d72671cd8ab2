/*
 * Reads a saved advert draft from LocalAdvertRepository once, while the view model is being built.
 * Each value is exposed as read-only LiveData backed by a private mutable field. Price and
 * description need the category id and a text factory. They are therefore computed in
 * viewModelScope on ioDispatcher and delivered with postValue. Address, region and photos are read
 * directly on the constructing thread and set with value, which LiveData allows only on the main
 * thread.
 */
package kz.dalbebex.post.presentation.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kz.dalbebex.post.domain.ClearPostAdvertDataUseCase
import kz.dalbebex.post.domain.LocalAdvertRepository

internal class PostSavedAdvertViewModel(
    private val clearPostAdvertDataUseCase: ClearPostAdvertDataUseCase,
    private val localAdvertRepository: LocalAdvertRepository,
    private val priceTextFactory: PostSavedAdvertPriceTextFactory,
    private val descriptionTextFactory: PostSavedAdvertDescriptionTextFactory,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _priceLiveData = MutableLiveData<String>()
    private val _descriptionLiveData = MutableLiveData<String>()
    private val _addressLiveData = MutableLiveData<Pair<String, String>>()
    private val _regionLiveData = MutableLiveData<Pair<String, String?>>()
    private val _photoPath = MutableLiveData<String>()
    private val _photoCount = MutableLiveData<Int>()

    val priceLiveData: LiveData<String>
        get() = _priceLiveData

    val descriptionLiveData: LiveData<String>
        get() = _descriptionLiveData

    val addressLiveData: LiveData<Pair<String, String>>
        get() = _addressLiveData

    val regionLiveData: LiveData<Pair<String, String?>>
        get() = _regionLiveData

    val photoPath: LiveData<String>
        get() = _photoPath

    val photoCount: LiveData<Int>
        get() = _photoCount

    init {
        loadInitialData()
    }

    /**
     * Launched in GlobalScope, so the clear keeps running after the view model is cleared, and the
     * caller gets no signal when it finishes.
     */
    fun clearPostAdvertData() {
        GlobalScope.launch(ioDispatcher) {
            clearPostAdvertDataUseCase.invoke()
        }
    }

    /**
     * The price and parameter loads are only started here. The three synchronous loads finish
     * before init returns, so address, region and photo values exist before any observer attaches,
     * while price and description arrive later.
     */
    private fun loadInitialData() {
        loadPrice()
        loadParameters()
        loadAddress()
        loadRegion()
        loadPhoto()
    }

    private fun loadPrice() {
        viewModelScope.launch(ioDispatcher) {
            val price = localAdvertRepository.getLong("price")
            val categoryId = localAdvertRepository.getCategoryId()
            val priceText = priceTextFactory.getPrice(categoryId, price)
            _priceLiveData.postValue(priceText)
        }
    }

    private fun loadParameters() {
        viewModelScope.launch(ioDispatcher) {
            val categoryId = localAdvertRepository.getCategoryId()
            val description = descriptionTextFactory.getDescription(categoryId)
            _descriptionLiveData.postValue(description)
        }
    }

    private fun loadAddress() {
        val street = localAdvertRepository.getString("map.street")
        val houseNumber = localAdvertRepository.getString("map.house_num")
        // Published only when both parts are non-null and non-blank; otherwise addressLiveData
        // never receives a value.
        if (!street.isNullOrBlank() && !houseNumber.isNullOrBlank()) {
            _addressLiveData.value = Pair(street, houseNumber)
        }
    }

    private fun loadRegion() {
        // City wins over region, and district wins over microdistrict. With neither city nor
        // region nothing is published, and the subregion may stay null. For example, with only
        // region and microdistrict stored the result is Pair(region, microdistrict).
        val region = localAdvertRepository.getString("city")
            ?: localAdvertRepository.getString("region")
            ?: return
        val subregion = localAdvertRepository.getString("district")
            ?: localAdvertRepository.getString("microdistrict")
        _regionLiveData.value = Pair(region, subregion)
    }

    private fun loadPhoto() {
        // The photo list is stored as one comma-joined string, so "a.jpg,b.jpg" yields path a.jpg
        // and count 2. A missing value publishes neither.
        localAdvertRepository.getString(PARAMETER_PHOTOS)
            ?.split(PHOTO_PATHS_DIVIDER)
            ?.also { photoPaths ->
                setPhotoPath(photoPaths)
                setPhotosCounter(photoPaths)
            }
    }

    private fun setPhotoPath(photoPaths: List<String>) {
        _photoPath.value = photoPaths.firstOrNull() ?: return
    }

    private fun setPhotosCounter(photoPaths: List<String>) {
        if (photoPaths.isNotEmpty()) {
            _photoCount.value = photoPaths.size
        }
    }

}

private const val PARAMETER_PHOTOS = "photos"

private const val PHOTO_PATHS_DIVIDER = ","

/*
 * Loads the category list through the repository on the IO context, maps the returned JSON
 * component into a BffComponentModel and publishes it as LiveData, along with a loading flag and
 * error messages for the screen. Loading starts once when the view model is constructed and again
 * on each onReload call. Each load runs as a coroutine on the main context, so the LiveData values
 * are set directly.
 */
package kz.dalbebex.categorylist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.dalbebex.categorylist.domain.CategoryListRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel

class SelectCategoryViewModel(
    private val categoryListRepository: CategoryListRepository,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main) {

    val errorMessageData = TorvilioMutableLiveData<String>()

    val isLoadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val internalCategories = MutableLiveData<BffComponentModel>()

    val categories: LiveData<BffComponentModel> get() = internalCategories

    init {
        onLoadCategories()
    }

    private fun setLoading(isLoading: Boolean) {
        isLoadingLiveData.value = isLoading
    }

    fun onReload() {
        onLoadCategories()
    }

    private fun onLoadCategories() = launch {
        // Loading is shown only while the repository has no cached component, so a reload over a
        // cached list keeps the flag false.
        setLoading(categoryListRepository.isCategoryListComponentEmpty())
        val response = withContext(coroutineContextProvider.io) {
            categoryListRepository.loadCategoryList()
        }
        if (!response.isSuccess) {
            setLoading(false)
            // A failure without an exception message still emits an empty string, so observers
            // receive an error event either way.
            errorMessageData.value = response.exception?.message ?: ""
            return@launch
        }
        response.result?.let { component ->
            val mappedComponent =
                BffJsonComponentModelMapper().map(component)
            setLoading(false)
            internalCategories.value = mappedComponent
        }
        // Also reached when a successful response has a null result; loading is then cleared and
        // categories keeps its previous value.
        setLoading(false)
    }
}

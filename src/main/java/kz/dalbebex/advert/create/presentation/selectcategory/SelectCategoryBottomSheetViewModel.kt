/*
 * Runs a category-picking bottom sheet as a stack of list screens: sections, then sell or rent
 * lists, then child lists. Each selection either pushes a new SelectEvent, which is also emitted
 * to the view, or, for a leaf category, stores the category id, logs analytics and decides on the
 * IO dispatcher whether to resume a saved draft or start a new post. onBackPressed pops the stack
 * and emits the screen beneath again. The profile counters cache is switched on in init and off in
 * onCleared, so it stays on for the view model's lifetime.
 */
package kz.dalbebex.advert.create.presentation.selectcategory

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Stack
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import kz.dalbebex.advert.create.presentation.selectcategory.listeners.CategorySelectionListener
import kz.dalbebex.advert.create.presentation.selectcategory.model.Category
import kz.dalbebex.advert.create.presentation.selectcategory.model.SelectCategoryNavigation
import kz.dalbebex.advert.create.presentation.selectcategory.model.SelectEvent
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.ui.getDraftPostParams
import kz.dalbebex.ui.getDraftPostRegionParams
import kz.dalbebex.utils.toSafeInt

/**
 * Section ids matched against Category.id; CategoriesFactory uses the same constants for its
 * section entries and for the rent extraData.
 */
const val SELL_SECTION_KEY = "sell"

const val RENT_SECTION_KEY = "rent"

class SelectCategoryBottomSheetViewModel(
    private val source: String,
    private val categoriesFactory: CategoriesFactory,
    private val localAdvertRepository: LocalAdvertRepository,
    private val selectAdvertCategoryEventLogger: SelectAdvertCategoryEventLogger,
    private val devSettingsPreferences: SharedPreferences,
    private val profileRepository: ProfileRepository,
    private val ioContext: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), CategorySelectionListener {

    /**
     * The sections screen pushed in init stays at the bottom, since onBackPressed never pops the
     * last entry.
     */
    private val eventStack = Stack<SelectEvent>()

    private val selectCategoryNavigationLiveData = MutableLiveData<SelectCategoryNavigation>()
    private val selectEventLiveData = MutableLiveData<SelectEvent>()

    fun getSelectCategoryNavigationLiveData(): LiveData<SelectCategoryNavigation> =
        selectCategoryNavigationLiveData

    fun getSelectEventLiveData(): LiveData<SelectEvent> =
        selectEventLiveData

    /**
     * Built on first visit and reused when the user goes back and opens the section again.
     */
    private val sellCategories by lazy { categoriesFactory.getSellCategories() }
    private val rentCategories by lazy { categoriesFactory.getRentCategories() }

    init {
        // Gives the stack its root screen before any selection can arrive.
        processEvent(SelectEvent.Section(categoriesFactory.getSections()))
        selectAdvertCategoryEventLogger.sendNewAdvertOpenEvent(source)
        initDefaultDraft()
        profileRepository.setAdvertCountersCacheEnabled(true)
    }

    override fun onCleared() {
        super.onCleared()
        profileRepository.setAdvertCountersCacheEnabled(false)
    }

    /**
     * Example: tapping the rent apartment entry pushes ChildCategories; tapping its child "57"
     * then saves 57, logs rent period "1" and calls navigateFurther("57").
     */
    override fun onCategorySelected(category: Category) {
        when (category.id) {
            SELL_SECTION_KEY -> {
                processEvent(SelectEvent.Sell(sellCategories))
                selectAdvertCategoryEventLogger.sendChooseSectionEvent(source, SELL_SECTION_KEY)
            }
            RENT_SECTION_KEY -> {
                processEvent(SelectEvent.Rent(rentCategories))
                selectAdvertCategoryEventLogger.sendChooseSectionEvent(source, RENT_SECTION_KEY)
            }
            else -> {
                if (category.children.isNullOrEmpty()) {
                    localAdvertRepository.saveSelectedCategoryId(category.id.toSafeInt())
                    sendChooseCategoryEvent(category)
                    navigateFurther(category.id)
                } else {
                    sendParentCategoryClickedEvent(category)
                    processEvent(SelectEvent.ChildCategories(category.childrenTitleResId, category.children))
                }
            }
        }
    }

    fun onBackPressed(): Boolean {
        if (eventStack.size > 1) {
            eventStack.pop()
            // Example: with Section, Rent and ChildCategories stacked, one back shows Rent again;
            // with Section alone it returns false so the caller handles back itself.
            selectEventLiveData.value = eventStack.peek()
            return true
        }
        return false
    }

    private fun processEvent(event: SelectEvent) {
        eventStack.push(event)
        // Uses setValue, so callers must be on the main thread.
        selectEventLiveData.value = event
    }

    private fun sendChooseCategoryEvent(category: Category) {
        // In CategoriesFactory only the flat-rent children carry rent.period, so other leaves log
        // the plain category event with source.
        val rentPeriod = category.extraData["rent.period"]
        if (rentPeriod.isNullOrBlank()) {
            selectAdvertCategoryEventLogger.sendChooseCategoryEvent(source, category.id)
        } else {
            selectAdvertCategoryEventLogger.sendRentPeriodEvent(
                eventOrigin = "new_advert_button_tabbar",
                categoryId = category.id,
                rentPeriodId = rentPeriod
            )
        }
    }

    private fun initDefaultDraft() {
        if (isDefaultDraftAvailable()) {
            localAdvertRepository.saveParameters(getDraftPostParams())
            localAdvertRepository.saveRegionParameters(getDraftPostRegionParams())
        }
    }

    private fun isDefaultDraftAvailable(): Boolean = false

    private fun navigateFurther(categoryIdStr: String) {
        // A non-numeric id ends here with no navigation; the draft lookup runs on ioContext, which
        // is why results go through postValue.
        categoryIdStr.toIntOrNull()?.let { categoryId ->
            viewModelScope.launch(ioContext) {
                // SavedAdvert needs both a draft-capable category and stored parameters beyond the
                // category id.
                if (isAdvertDraftAvailable(categoryId) && hasSavedAdvertData()) {
                    selectCategoryNavigationLiveData.postValue(
                        SelectCategoryNavigation.SavedAdvert(categoryId)
                    )
                } else {
                    selectCategoryNavigationLiveData.postValue(
                        SelectCategoryNavigation.NewPost(categoryId)
                    )
                }
            }
        }
    }

    private fun hasSavedAdvertData(): Boolean {
        val parameters = localAdvertRepository.getParameters().toMutableMap()
        // Example: parameters holding only KEY_ADVERT_CATEGORY_ID leave an empty map, so the
        // result is false and NewPost is posted.
        parameters.remove("KEY_ADVERT_CATEGORY_ID")
        return parameters.isNotEmpty()
    }

    /**
     * Categories such as 14 or 3 are not listed, so they always start a new post.
     */
    private fun isAdvertDraftAvailable(categoryId: Int): Boolean =
        categoryId in listOf(1, 2, 57, 58, 59, 60, 15, 16, 61)

    private fun sendParentCategoryClickedEvent(category: Category) {
        // In CategoriesFactory only the blank-id rent apartment parent gets past this and has both
        // extra keys, which logs section rent and category flat.
        if (category.id.isNotBlank()) {
            return
        }

        val section = category.extraData["advert_section"] ?: return
        val subCategory = category.extraData["advert_category"] ?: return

        selectAdvertCategoryEventLogger.sendChooseParentCategoryEvent(
            eventOrigin = "new_advert_button_tabbar",
            advertSection = section,
            advertCategory = subCategory
        )
    }
}

/*
 * Drives the category picker for creating an advert. Each selection either pushes a new level of
 * choices onto a back stack and publishes it, or, for a leaf category, publishes the final choice.
 * The section list is pushed at construction, so the stack starts with one entry that back
 * navigation never removes. Analytics calls go with opening, section choice and leaf choice, and
 * the leaf call is launched on the IO dispatcher.
 */
package kz.dalbebex.advert.create.presentation.selectcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import kz.dalbebex.advert.create.presentation.selectcategory.listeners.CategorySelectionListener
import kz.dalbebex.advert.create.presentation.selectcategory.model.Category
import kz.dalbebex.advert.create.presentation.selectcategory.model.SelectEvent

internal class SelectCategoryOnCreateAdvertViewModel(
	private val source: String,
	private val categoriesFactory: CategoriesFactory,
	private val createAdvertEventLogger: SelectAdvertCategoryEventLogger
) : ViewModel(), CategorySelectionListener {

	/**
	 * Стек для обработки возврата назад через кнопку телефона.
	 * Хранятся [SelectEvent]'ы
	 */
	private val eventStack: Stack<SelectEvent> = Stack()

	private val _categoryLiveData = MutableLiveData<Category>()
	private val _selectEventLiveData = MutableLiveData<SelectEvent>()

	val categoryLiveData: LiveData<Category>
		get() = _categoryLiveData
	val selectEventLiveData: LiveData<SelectEvent>
		get() = _selectEventLiveData

	init {
		processEvent(SelectEvent.Section(categoriesFactory.getSections()))

		createAdvertEventLogger.sendNewAdvertOpenEvent(source)
	}

	override fun onCategorySelected(category: Category) {
		when (category.id) {
			SELL_SECTION_KEY -> {
				processEvent(SelectEvent.Sell(categoriesFactory.getSellCategories()))

				createAdvertEventLogger.sendChooseSectionEvent(source, SELL_SECTION_KEY)
			}
			RENT_SECTION_KEY -> {
				processEvent(SelectEvent.Rent(categoriesFactory.getRentCategories()))

				createAdvertEventLogger.sendChooseSectionEvent(source, RENT_SECTION_KEY)
			}
			else -> {
				// Null and empty children both count as a leaf, which is published without
				// touching the stack.
				if (category.children.isNullOrEmpty()) {
					_categoryLiveData.value = category

					sendChooseCategoryEvent(category.id)
				} else {
					processEvent(SelectEvent.ChildCategories(category.childrenTitleResId, category.children))
				}
			}
		}
	}

	/**
	 * Обработка возврата назад через кнопку телефона
	 *
	 * @return true, если в стеке была обнаружена дочерняя категория,
	 * она убирается из стека и показывается ее предок.
	 * false, если в стеке нет дочерних категорий
	 */
	fun onBackPressed(): Boolean {
		// The root section list always stays, so when only it is left the caller handles back
		// itself. For example, with Section, Sell and a child level on the stack, back shows Sell,
		// back again shows Section, and a third back returns false.
		if (eventStack.size <= 1) {
			return false
		}

		eventStack.pop()
		// Republishes the level that is now on top; the popped one is discarded.
		_selectEventLiveData.value = eventStack.peek()
		return true
	}

	private fun processEvent(event: SelectEvent) {
		eventStack.push(event)
		_selectEventLiveData.value = event
	}

	private fun sendChooseCategoryEvent(categoryId: String) {
		// Logging runs off the main thread without blocking the selection, and it is cancelled
		// with the ViewModel's scope.
		viewModelScope.launch(Dispatchers.IO) {
			createAdvertEventLogger.sendChooseCategoryEvent(source, categoryId)
		}
	}
}

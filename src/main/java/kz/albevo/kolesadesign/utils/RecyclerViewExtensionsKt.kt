/*
 * Adds RecyclerView helpers: dropping pooled holders for given view types, hiding the keyboard
 * once the user starts dragging the list, and attaching an ItemTouchHelper that passes right
 * swipes to a callback and allows no reordering.
 */
package kz.albevo.kolesadesign.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kz.albevo.sdk.util.extension.view.hideKeyboard

/**
 * Отключает [RecyclerView.RecycledViewPool] для вьюх
 */
fun RecyclerView.disableRecycling(vararg viewType: Int) {
    // A pool limit of 0 keeps no spare holders of these types for reuse.
    viewType.forEach { recycledViewPool.setMaxRecycledViews(it, 0) }
}

/**
 * Скрытие клавиатуры при скролле списка
 */
fun RecyclerView.hideKeyboardOnScroll() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the start of a user drag triggers it, so settling and idle states leave the
            // keyboard alone.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) hideKeyboard()
        }
    })
}

/**
 * Функция для обработки вьюх на свайп вправо
 *
 * @param onSwipedRight который вызовется для свайпнутого элемента
 */
fun RecyclerView.attachSwipeRightTouchHelper(onSwipedRight: (ViewHolder) -> Unit) {
    //  Свайп только слева направо: ItemTouchHelper.RIGHT
    val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
        0,
        ItemTouchHelper.RIGHT
    ) {
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            onSwipedRight(viewHolder)
        }

        // Drag directions are 0 and this returns false, so items are never reordered.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            target: ViewHolder
        ): Boolean = false
    }
    ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(this)
}

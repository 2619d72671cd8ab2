package kz.albevo.phone_confirmation.presentation.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.authentication.settings.phonelist.presentation.adapter.PhoneListAdapterViewType
import kz.albevo.phone_confirmation.R

/**
 * Добавляет таким образом "разделитель" между элементами списка
 *
 * @property context используется для поиска drawable
 *
 */
internal class ConfirmedPhonesItemDecoration(
    context: Context
) : RecyclerView.ItemDecoration() {

    /**
     * Null when the drawable cannot be loaded; onDrawOver then draws nothing.
     */
    private val dividerDrawable: Drawable? = ContextCompat.getDrawable(
        context,
        R.drawable.confirmed_phones_list_divider
    )

    /**
     * Drawn over the children, so the divider is painted on top of row content at each row's
     * bottom edge.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (dividerDrawable == null) {
            return
        }

        val childCount = parent.childCount
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight

        for (index in 0 until childCount) {
            val view = parent.getChildAt(index)
            val adapterPosition = parent.getChildAdapterPosition(view)

            if (shouldShowDivider(parent, adapterPosition, childCount)) {
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                // translationY is added so the divider follows rows while they animate.
                val dividerTop = view.bottom + layoutParams.bottomMargin + view.translationY.toInt()
                val dividerBottom = dividerTop + dividerDrawable.intrinsicHeight
                dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                dividerDrawable.draw(canvas)
            }
        }
    }

    /**
     * Определяет, можно ли отобразить "разделитель" или нет
     *
     * @param parent [RecyclerView], для которого выполняется вычисление
     * @param adapterPosition позиция адаптера, которую нужно проверить
     * @param childCount количество сгенерированных в данный момент дочерних [View]
     *
     * @return true, если элемент является номером телефона и за ним следует заголовок.
     * Иначе false
     *
     */
    private fun shouldShowDivider(
        parent: RecyclerView,
        adapterPosition: Int,
        childCount: Int
    ): Boolean {
        if (adapterPosition == RecyclerView.NO_POSITION) return false
        // Compares an adapter position with the count of attached children, so this skip applies
        // to the last row only when every row is on screen.
        if (adapterPosition == childCount - 1) return false

        // A divider goes only under a phone row that is directly followed by a header, i.e. at the
        // end of a group.
        if (getItemViewType(parent, adapterPosition) != PhoneListAdapterViewType.Number) {
            return false
        }

        return getItemViewType(parent, adapterPosition + 1) == PhoneListAdapterViewType.Header
    }

    /**
     * Вспомогательная функция, которая вернет тип элемента или null, если адаптер отсутствует
     * или получить тип не удалось.
     */
    private fun getItemViewType(recyclerView: RecyclerView, adapterPosition: Int): PhoneListAdapterViewType? {
        // Out-of-range positions, such as the one after the last item, may throw in the adapter;
        // they become null, so no divider is drawn.
        val itemViewType = runCatching {
            recyclerView.adapter?.getItemViewType(adapterPosition)
        }.getOrNull()
        // Types are matched by id of PhoneListAdapterViewType, not by
        // ConfirmedPhonesAdapterViewType ordinals.
        return PhoneListAdapterViewType.values().firstOrNull { itemViewType != null && it.id == itemViewType }
    }
}

package kz.dalbebex.accountverification.tooltip

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private const val Y_THRESHOLD = 1.2f

/**
 * Отрисовка подсказки для владельцев об использовании пункта меню верификации аккаунта
 *
 * @param recyclerView просмотр списка, в котором содержится иконка верификации аккаунта
 * @param fragmentManager нужно чтобы открыть диалоговое окно [androidx.fragment.app.DialogFragment]
 * и отобразить в нем подсказку
 * @param presenter чтобы отслеживать факт просмотра подсказки пользователем
 * (чтобы она больше не отображалась)
 */
internal class TooltipUiBinder(
	private val recyclerView: RecyclerView,
	private val fragmentManager: FragmentManager,
	private val presenter: TooltipPresenter
) {

	/**
	 * Runs only when scrolling settles, so the icon is checked only after the list has come to
	 * rest.
	 */
	private val scrollListener: RecyclerView.OnScrollListener =
		object : RecyclerView.OnScrollListener() {

			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)

				if (presenter.isViewed()) {
					/**
					 * Если подсказка уже показана, не отслеживаем пока элемент списка
					 * попадет в поле видимости
					 */
					return
				}

				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					/**
					 * Если просмотр списка находится в процессе прокручивания,
					 * ждем пока список встанет на место
					 */
					return
				}

				// Other layout managers have no completely-visible positions, so the check is
				// skipped for them.
				val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
				findVisibleListItems(layoutManager)
			}
		}

	init {
		// The listener is registered as soon as the binder is created; call unbind() to release it
		// with the view.
		recyclerView.addOnScrollListener(scrollListener)
	}

	fun unbind() {
		recyclerView.removeOnScrollListener(scrollListener)
	}

	private fun findVisibleListItems(layoutManager: LinearLayoutManager) {
		val firstCompletelyVisibleItemPosition =
			layoutManager.findFirstCompletelyVisibleItemPosition()
		val lastCompletelyVisibleItemPosition =
			layoutManager.findLastCompletelyVisibleItemPosition()

		// Only completely visible rows are searched, so an icon that is partly off screen never
		// triggers the tooltip.
		for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
			val itemView = layoutManager.findViewByPosition(i)

			val ownerIdentificatedIcon =
				itemView?.findViewWithTag<View>("owner_identificated_icon")

			// The first visible icon found wins, and the remaining rows are not checked.
			if (ownerIdentificatedIcon != null && ownerIdentificatedIcon.isVisible) {
				tryShowTooltip(ownerIdentificatedIcon, layoutManager.height)
				return
			}

			if (i == lastCompletelyVisibleItemPosition) {
				return
			}
		}
	}

	private fun tryShowTooltip(icon: View, recyclerViewHeight: Int) {
		val location = IntArray(2)
		// The screen coordinates are what the tooltip dialog is placed with.
		icon.getLocationOnScreen(location)
		val itemViewX = location[0]
		val itemViewY = location[1]

		/**
		 * Если интересующий нас элемент расположен слишком низко
		 * относительно высоты списка, подсказку не показываем
		 */
		if (recyclerViewHeight.toFloat() / itemViewY < Y_THRESHOLD) {
			return
		}

		// Marked as viewed before it is shown, so later scroll stops never open a second tooltip.
		presenter.setViewed()
		showTooltip(itemViewX, itemViewY)
	}

	private fun showTooltip(anchorViewX: Int, anchorViewY: Int) {
		TooltipFragmentRouter()
			.createFragment(x = anchorViewX, y = anchorViewY)
			.show(fragmentManager, null)
	}
}

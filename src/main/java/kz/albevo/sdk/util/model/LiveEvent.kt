package kz.albevo.sdk.util.model

/**
 * Оболочка для ивентов, которые отправляются через LiveData
 *
 * используется в случае если нет возможности явно предусмотреть все случаи присваивания LiveData - т.е. если
 * данный Event не интерпретируется как обыкновенный стейт с переходом в конечное состояние, а например является
 * командой к КОНКРЕТНОМУ действию. Чаще всего это навигационная команда (например SucessEvent -> NavigateTo(Success))
 *
 * быть осторожным с такими штуками, поскольку это может указывать на дефект архитектуры, но иногда ничего не мешает
 */
open class LiveEvent<T>(private val content: T) {

	var hasBeenHandled = false
		private set // Allow external read but not write

	/**
	 * Returns the content and prevents its use again.
	 */
	fun getContentIfNotHandled(): T? {
		// The first call returns the content and every later call returns null, so only one
		// observer acts on the event.
		return if (hasBeenHandled) {
			null
		} else {
			hasBeenHandled = true
			content
		}
	}

	/**
	 * Returns the content, even if it's already been handled.
	 */
	fun peekContent(): T = content
}

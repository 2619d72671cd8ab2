package kz.albevo.sdk.util.model

/**
 * Результат операции: либо значение [Success], либо ошибка [Error].
 *
 * Оба параметра ковариантны, поэтому [Success] расширяет Response<T, Nothing>, а [Error] -
 * Response<Nothing, E>: один экземпляр ошибки подходит для любого типа значения.
 */
sealed class Response<out T, out E> {

	/** Успешный результат. */
	data class Success<out T>(val result: T) : Response<T, Nothing>()

	/** Неуспешный результат. */
	data class Error<out E>(val error: E) : Response<Nothing, E>()

	/** Преобразует значение успешного результата через [transform]; ошибка передаётся как есть. */
	inline fun <R> map(transform: (T) -> R): Response<R, E> = when (this) {
		is Success -> Success(transform(result))
		is Error -> this
	}

	/** Вызывает [block] со значением успешного результата и возвращает этот же результат. */
	inline fun inspect(block: (T) -> Unit): Response<T, E> {
		if (this is Success) block(result)
		return this
	}

	companion object {

		/** Успешный результат без значения. */
		val successUnit = Success(Unit)

		/** Ошибка без значения. */
		val errorUnit = Error(Unit)
	}
}

/**
 * Выполняет [block] и оборачивает его значение в [Response.Success]; любое [Exception] становится
 * [Response.Error].
 */
inline fun <T> Response(block: () -> T): Response<T, Exception> = try {
	Response.Success(block())
} catch (e: Exception) {
	Response.Error(e)
}

/** Значение успешного результата или null для ошибки. */
fun <T> Response<T, *>.getOrNull(): T? = (this as? Response.Success)?.result

/** Значение успешного результата или null для ошибки. */
val <T> Response<T, *>.orNull: T?
	@JvmName("orNull") get() = getOrNull()

/** Ошибка или null для успешного результата. */
val <E> Response<*, E>.errorOrNull: E?
	get() = (this as? Response.Error)?.error

/** Список успешного результата или пустой список для ошибки. */
fun <T> Response<List<T>, *>.getOrEmpty(): List<T> = getOrNull().orEmpty()

/**
 * Значение успешного результата, приведённое к ожидаемому типу [T]; для ошибки бросает её саму,
 * если это [Throwable], иначе [IllegalStateException].
 */
@Suppress("UNCHECKED_CAST")
fun <T> Response<*, *>.get(): T = when (this) {
	is Response.Success -> result as T
	is Response.Error -> throw error as? Throwable ?: IllegalStateException("Response is error: $error")
}

/** Значение успешного результата; для ошибки бросает её. */
fun <T, E : Throwable> Response<T, E>.getOrThrow(): T = when (this) {
	is Response.Success -> result
	is Response.Error -> throw error
}

/**
 * Преобразует значение успешного результата через [mapper]; ошибка передаётся без изменений, а
 * исключение из [mapper] становится [Response.Error].
 */
inline fun <T, R> Response<T, Exception>.mapIfSuccessSafely(mapper: (T) -> R): Response<R, Exception> = when (this) {
	is Response.Success -> Response { mapper(result) }
	is Response.Error -> this
}

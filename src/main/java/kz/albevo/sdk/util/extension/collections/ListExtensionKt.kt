/*
 * Reorders mutable lists in place, finds an item's neighbours, checks or finds element types, and
 * maps items concurrently while keeping the input order.
 */
package kz.albevo.sdk.util.extension.collections

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toCollection

fun <T> MutableList<T>.moveAt(oldIndex: Int, newIndex: Int): MutableList<T> {
    val item = this[oldIndex]
    // Removing the item first shifts later items left, so newIndex is a position in the shortened
    // list.
    removeAt(oldIndex)
    add(newIndex, item)
    return this
}

fun <T> MutableList<T>.swap(i: Int, j: Int) {
    val t = this[i]
    this[i] = this[j]
    this[j] = t
}

inline fun <reified T> List<*>.asObjectOf(): List<T>? {
    if (this.all { it is T })
        @Suppress("UNCHECKED_CAST")
        return this as List<T>
    else
        return null
}

/**
 * indexOf returns -1 for a missing item, so previousItem then gives null and nextItem gives the
 * first element.
 */
fun <T> List<T>.previousItem(item: T): T? = getOrNull(indexOf(item) - 1)

fun <T> List<T>.nextItem(item: T): T? = getOrNull(indexOf(item) + 1)

inline fun <reified R> Iterable<*>.findInstanceOf(): R? {
    return firstOrNull { it is R } as R?
}

suspend fun <I, R> Iterable<I>.mapParallel(
    threadCount: Int = Runtime.getRuntime().availableProcessors(),
    func: suspend (I) -> R
): List<R> = withIndex()
    .asFlow()
    .flatMapMerge(threadCount) { (index, item) ->
        flow {
            // Each result is tagged with its input index, and flatMapMerge runs at most
            // threadCount of these flows at once.
            emit(index to func(item))
        }
    }
    .toCollection(mutableListOf<Pair<Int, R>>())
    // Results come in as they finish; sorting by index puts each back at its input's place.
    .sortedBy { it.first }
    .map { it.second }

/*
 * Extensions that put a new element at the index of the first predicate match, either in place or
 * on a copy, with indexOfFirst returning -1 as the not-found signal.
 */
package kz.albevo.sdk.util.extension.collections

fun <T : Any> MutableCollection<T>.addNotNull(item: T?) {
    if (item != null) {
        this.add(item)
    }
}

fun <T> MutableList<T>.replaceFirst(newItem: T, predicate: (T) -> Boolean): Boolean {
    val index = this.indexOfFirst(predicate)

    return if (index == INVALID_INDEX) {
        false
    } else {
        // Removing and then inserting at one index keeps the size and order, so [a,b,c] with b
        // matching becomes [a,new,c].
        this.removeAt(index)
        this.add(index, newItem)
        true
    }
}

fun <T> List<T>.withReplacedFirst(
    newItem: T,
    predicate: (T) -> Boolean
): List<T> {
    val index = this.indexOfFirst(predicate)
    return if (index == INVALID_INDEX) {
        // With no match, the receiver itself is returned, not a copy.
        this
    } else {
        this.toMutableList()
            .apply {
                this.removeAt(index)
                this.add(index, newItem)
            }
    }
}

fun <T> List<T>.withRemovedElements(predicate: (T) -> Boolean): List<T> =
    this.toMutableList()
        .apply { this.removeAll(predicate) }

fun <T> MutableList<T>.replaceFirstOrAdd(newItem: T, predicate: (T) -> Boolean) {
    val index = this.indexOfFirst(predicate)

    if (index == INVALID_INDEX) {
        this.add(newItem)
    } else {
        this.removeAt(index)
        this.add(index, newItem)
    }
}

private const val INVALID_INDEX = -1

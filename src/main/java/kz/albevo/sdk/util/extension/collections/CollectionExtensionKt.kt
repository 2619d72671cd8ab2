/*
 * Size checks for collections, including whether an index is the last one.
 */
package kz.albevo.sdk.util.extension.collections

fun <T> Collection<T>.isLast(index: Int) = index == size - 1

fun <T> Collection<T>.hasMultipleItems() = size > 1

fun <T> Collection<T>.hasSingleItem() = size == 1

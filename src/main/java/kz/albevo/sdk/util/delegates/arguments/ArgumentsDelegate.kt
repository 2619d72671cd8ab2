/*
 * Factory functions that return Fragment property delegates; the non-null variant casts an untyped
 * FragmentArgumentsDelegate to the requested type.
 */
package kz.albevo.sdk.util.delegates.arguments

import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty

@Suppress("UNCHECKED_CAST")
fun <T> argument(): ReadWriteProperty<Fragment, T> =
    FragmentArgumentsDelegate<Any>() as ReadWriteProperty<Fragment, T>

fun <T> argumentNullable(): ReadWriteProperty<Fragment, T?> = FragmentNullableArgumentDelegate()

package kz.albevo.sdk.util.delegates.arguments

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The property name is used as the arguments key; a missing key or a value of another type reads
 * as null.
 */
class FragmentNullableArgumentDelegate<T> : ReadWriteProperty<Fragment, T?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? =
        thisRef.arguments?.get(property.name) as? T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        // Existing arguments are reused so other keys are kept.
        val args = thisRef.arguments ?: Bundle()
        args.putAll(bundleOf(property.name to value))
        thisRef.arguments = args
    }
}

/*
 * Property delegate that stores a fragment property in its arguments Bundle, using the property's
 * name as the key.
 */
package kz.albevo.sdk.util.delegates.arguments

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentsDelegate<T : Any> : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val key = property.name
        // A missing bundle or key gives null, which raises IllegalArgumentException.
        return thisRef.arguments?.get(key) as? T
            ?: throw IllegalArgumentException("Failed to read property `$key` from arguments. It's null or wrong type")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val key = property.name

        // Existing arguments are reused so other keys survive, and a new Bundle is made only when
        // none is set; setting id, then name, keeps both.
        val args = thisRef.arguments ?: Bundle()
        args.putAll(bundleOf(key to value))
        thisRef.arguments = args
    }
}

package kz.albevo.sdk.util

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty

/**
 * Finds the view with [id] in the fragment's view on each read, so a view created again after
 * onDestroyView is found anew. Reading before onCreateView or after onDestroyView throws.
 */
fun <T : View> getViewById(@IdRes id: Int): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { thisRef, _ -> thisRef.requireView().findViewById<T>(id) }

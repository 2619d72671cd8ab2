/*
 * Fetches a ViewGroup's first or last child, null when empty.
 */
package kz.albevo.kolesadesign.utils

import android.view.View
import android.view.ViewGroup

fun ViewGroup.getLastChildViewOrNull() = getChildAt(childCount - 1)
fun ViewGroup.getFirstChildViewOrNull() = getChildAt(0)

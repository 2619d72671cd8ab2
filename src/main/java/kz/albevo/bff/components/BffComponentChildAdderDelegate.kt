/*
 * Supplies ids for child views and attaches child components to a parent.
 */
package kz.albevo.bff.components

import android.view.View
import android.view.ViewGroup

interface BffComponentChildAdderDelegate {
    fun generateChildId(parent: View): Int
    fun addChildComponent(parent: ViewGroup, component: BffComponent)
}

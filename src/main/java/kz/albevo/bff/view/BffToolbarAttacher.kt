/*
 * Receives the toolbar that the renderer finds inside a rendered component.
 */
package kz.albevo.bff.view

import androidx.appcompat.widget.Toolbar

interface BffToolbarAttacher {
    fun setToolbar(toolbar: Toolbar)
}

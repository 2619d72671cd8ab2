/*
 * Marks a component exposing a toolbar that the renderer hands to the attacher.
 */
package kz.albevo.bff.view

import androidx.appcompat.widget.Toolbar

interface BffToolbarHolder {
    val toolbar: Toolbar
}

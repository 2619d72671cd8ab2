/*
 * Layout contract exposing a root ViewGroup and two progress indicator views.
 */
package kz.albevo.bff.ui

import android.view.View
import android.view.ViewGroup

interface BffComponentModelLayout {
    val view: ViewGroup
    val progressBar: View
    val topProgressBar: View
}

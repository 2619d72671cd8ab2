/*
 * Layout contract exposing a root view with header, body and overlay containers and a progress
 * view.
 */
package kz.albevo.bff.ui

import android.view.View
import android.view.ViewGroup

interface BffViewModelLayout {
    val view: ViewGroup
    val headerContainer: ViewGroup
    val bodyContainer: ViewGroup
    val overlayContainer: ViewGroup
    val progressBar: View
}

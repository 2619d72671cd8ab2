/*
 * Two full-screen video states, shown or hidden, matching the chrome client's show and hide
 * callbacks.
 */
package kz.dalbebex.read.presentation.model

enum class VideoViewState {

    ShowFullScreen,

    HideFullScreen

}

/*
 * Lets a chrome client tell its owner that page video entered or left full-screen mode.
 */
package kz.dalbebex.read.presentation.callback

interface ReadWebChromeClientListener {

    fun onShowFullScreenVideo()

    fun onHideFullScreenVideo()

}

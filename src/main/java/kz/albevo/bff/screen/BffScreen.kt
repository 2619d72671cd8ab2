/*
 * Contract for a screen that exposes a BffVirtualDom and accepts ProgressState updates.
 */
package kz.albevo.bff.screen

import kz.albevo.bff.components.dom.BffVirtualDom
import kz.albevo.bff.utilities.ProgressState

interface BffScreen {
    val virtualDom: BffVirtualDom

    fun setProgressState(progressState: ProgressState)
}

/*
 * NpsView calls it at the very end of onDetachedFromWindow, then drops the reference.
 */
package kz.albevo.nps.presentation.bottomdialog

interface DetachListener {

    fun onDetached()
}

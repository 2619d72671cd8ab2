/*
 * One-off commands from the view model; CopyToClipboard carries the text to copy.
 */
package kz.albevo.devoptions.identifiers.presentation

sealed class IdentifiersAction {
    data class CopyToClipboard(val text: String) : IdentifiersAction()
}

/*
 * Lets a row report a copy tap by its adapter position.
 */
package kz.albevo.devoptions.identifiers.presentation

interface IdentifierItemClickListener {
    fun onIdentifierCopyButtonClick(position: Int)
}

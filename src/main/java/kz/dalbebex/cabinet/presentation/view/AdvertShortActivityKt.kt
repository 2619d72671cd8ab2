/*
 * Holds an empty toolbar title, a zero back-stack size and a toolbar-text key.
 */
package kz.dalbebex.cabinet.presentation.view

private const val EMPTY_TOOLBAR_TITLE = ""

private const val EMPTY_BACKSTACK_SIZE = 0

private const val TOOLBAR_TEXT = "toolbar_text"

/*
 * Shared defaults for the dialog: null options, null listener, and no finishing.
 */
@file:JvmName("AuthenticateRequestDialogKt")

package kz.dalbebex.ui.dialog

internal val NO_OPTIONS = null
internal val NO_LISTENER = null
internal const val DEFAULT_VALUE: Boolean = false

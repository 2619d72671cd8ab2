/*
 * Bundle key under which AfterCallDialogRouter stores the AfterCallDialogData parcelable.
 */
package kz.dalbebex.claims.presentation.router

internal const val AFTER_CALL_DIALOG_DATA_KEY = "after_call_dialog_data_key"

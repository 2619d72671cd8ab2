/*
 * Title and optional description passed to the presenter when a save fails.
 */
package kz.dalbebex.accountverification.form.model

data class SaveFormError(val title: String, val description: String?)

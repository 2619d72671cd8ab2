/*
 * Outcome of saving the form: success flag, contract id, and error messages.
 */
package kz.dalbebex.accountverification.form.model

data class SaveFormResult(val success: Boolean, val contractId: String, val error: String, val errors: List<String>)

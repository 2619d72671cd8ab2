package kz.dalbebex.accountverification.cabinet.data

import android.content.SharedPreferences
import kz.dalbebex.cabinet.domain.model.ContractStatus

private const val SHOWN_STATUS_KEY = "account_verification_shown_contract_status"
private const val HIDDEN_STATUS_KEY = "account_verification_hidden_contract_status"

/**
 * Remembers which contract status the cabinet block shows and which one the user closed, so a
 * closed block stays hidden until the status changes.
 */
class ContractStatusRepository(
    private val preferences: SharedPreferences
) {

    fun setShownContractStatus(status: ContractStatus?) {
        preferences.edit().putString(SHOWN_STATUS_KEY, status?.name).apply()
    }

    fun isContractStatusHidden(status: ContractStatus): Boolean =
        preferences.getString(HIDDEN_STATUS_KEY, null) == status.name

    /** Hides the block for the status it shows now. */
    fun hideContractStatus() {
        val shown = preferences.getString(SHOWN_STATUS_KEY, null) ?: return
        preferences.edit().putString(HIDDEN_STATUS_KEY, shown).apply()
    }
}

/*
 * Shows or hides the cabinet block for a sent verification request, based on the result passed to
 * bind, and passes two taps on to the screen. The views are looked up once from parentView, so
 * that view must already hold the block's layout when the binder is built. A failed result hides
 * the block. A successful one fills the title and description from string resources and shows the
 * button only when the model allows a resubmit.
 */
package kz.dalbebex.accountverification.cabinet

import android.view.View
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.accountverification.cabinet.domain.ContractStatusModel

/**
 * The cabinet block with the state of a sent verification request. Closing it hides it at once;
 * the button (rejected requests only) sends the user back to the form.
 */
class ContractStatusUiBinder(
    parentView: View,
    onContractStatusCloseIconClickListener: () -> Unit,
    onContractStatusClickListener: () -> Unit
) {
    private val container: View = parentView.findViewById(R.id.account_verification_contract_status)
    private val titleView: TextView = parentView.findViewById(R.id.account_verification_contract_status_title)
    private val descriptionView: TextView =
        parentView.findViewById(R.id.account_verification_contract_status_description)
    private val button: View = parentView.findViewById(R.id.account_verification_contract_status_button)

    init {
        parentView.findViewById<View>(R.id.account_verification_contract_status_hide_block_icon)
            .setOnClickListener {
                // The block is hidden before the listener runs, so it disappears even if the
                // listener does nothing more.
                container.visibility = View.GONE
                onContractStatusCloseIconClickListener()
            }
        button.setOnClickListener { onContractStatusClickListener() }
    }

    fun bind(result: Result<ContractStatusModel>) {
        val model = result.getOrNull()
        if (model == null) {
            container.visibility = View.GONE
            return
        }
        titleView.setText(model.title)
        descriptionView.setText(model.description)
        // Only a Rejected status gives canResubmit, so for Processing the button is gone.
        button.visibility = if (model.canResubmit) View.VISIBLE else View.GONE
        container.visibility = View.VISIBLE
    }
}

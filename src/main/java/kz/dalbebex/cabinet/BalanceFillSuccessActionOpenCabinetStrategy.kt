/*
 * After a successful balance top-up, starts a view intent for a fixed deep link as a new task.
 */
package kz.dalbebex.cabinet

import android.content.Context
import android.content.Intent
import android.net.Uri
import kz.albevo.payments.stategies.success.OnBalanceFillSuccessActionStrategy

class BalanceFillSuccessActionOpenCabinetStrategy(
    private val context: Context,
) : OnBalanceFillSuccessActionStrategy {
    override fun execute() {
        context.startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK drops the
                // task's existing activities first.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                data = Uri.parse("dalbebex://my")
            },
        )
    }
}

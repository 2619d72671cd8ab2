/*
 * Shares plain text through the system chooser. The text comes from the first source holding
 * share_text: the component model's target, then the context's data, then the context's target.
 * The action needs an activity to return true.
 */
package kz.dalbebex.bff.action

import android.content.Context
import android.content.Intent

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.R

private const val SHARE_TEXT = "share_text"

class TextShareAction : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        val shareText = context.componentModel?.target?.customData?.get(SHARE_TEXT)?.toString()
            ?: context.customData?.get(SHARE_TEXT)?.toString()
            ?: context.target?.customData?.get(SHARE_TEXT)?.toString()
            ?: return false
        val activity = context.uiViewActivity ?: return false
        share(shareText, activity)
        return true
    }

    /**
     * Any value type is accepted, since the caller has already turned it into a string.
     */
    private fun share(shareText: String, context: Context) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }

        // Wrapping in a chooser titled with the share string lets the user pick the receiving app
        // each time.
        val shareIntent = Intent.createChooser(sendIntent, context.resources.getText(R.string.share))
        context.startActivity(shareIntent)
    }
}

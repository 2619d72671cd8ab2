/*
 * Builds the intent that launches LoadCareServiceActivity, passing the message source as its
 * ordinal, which the activity maps back through MessageSource.values().
 */
package kz.albevo.message.conversation.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.message.conversation.domain.model.MessageSource

class LoadCareServiceRouter {

    fun createIntent(context: Context, messageSource: MessageSource): Intent {
        return Intent(context, LoadCareServiceActivity::class.java)
            .putExtra(MESSAGE_SOURCE_KEY, messageSource.ordinal)
    }
}

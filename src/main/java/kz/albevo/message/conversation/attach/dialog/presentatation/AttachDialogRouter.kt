/*
 * Creates the attach dialog and passes its configuration through the fragment arguments.
 */
package kz.albevo.message.conversation.attach.dialog.presentatation

import android.os.Bundle
import kz.albevo.message.conversation.attach.presentation.model.AttachConfigData

/**
 * This key is shared with AttachDialogFragment.getAttachConfigData, which reads the config back
 * with it.
 */
internal const val ATTACH_CONFIG_KEY = "attach_config_state"

internal class AttachDialogRouter {
    /**
     * The config goes into arguments, not a field, so the fragment can still read it if the system
     * recreates the fragment.
     */
    fun createInstance(attachConfigData: AttachConfigData): AttachDialogFragment {
        return AttachDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ATTACH_CONFIG_KEY, attachConfigData)
            }
        }
    }
}

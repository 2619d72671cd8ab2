package kz.albevo.message.conversation.attach.presentation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kz.albevo.message.conversation.attach.advert.presentation.view.OwnAdvertListFragment
import kz.albevo.message.conversation.attach.location.presentation.view.AttachLocationFragment

/**
 * validFileTypes restricts the file picker; the broad type below is narrowed by EXTRA_MIME_TYPES.
 */
internal class AttachRouter(
    val validFileTypes: Array<String>,
) {

    /**
     * Создаёт [Intent] для экрана выбора своего объявления.
     *
     * @param context - контекст
     */
    fun createIntentForOwnAdvertList(context: Context): Intent =
        getIntent(context, AttachType.OwnAdvert)

    /**
     * Создаёт [Intent] для экрана выбора позиции на карте.
     *
     * @param context - контекст
     */
    fun createIntentForAttachLocation(context: Context): Intent =
        getIntent(context, AttachType.Location)

    /**
     * Создаёт [Intent] для выбора файла.
     */
    fun createIntentForAttachFile(): Intent =
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = ALL_TYPE_OF_FILE
            putExtra(Intent.EXTRA_MIME_TYPES, validFileTypes)
        }

    /**
     * Создаёт фрагмент выбора своего объявления.
     */
    fun createOwnAdvertListFragment(): Fragment = OwnAdvertListFragment()

    /**
     * Создаёт фрагмент выбора позиции на карте.
     */
    fun createAttachLocationFragment(): AttachLocationFragment = AttachLocationFragment()

    private fun getIntent(context: Context, attachType: AttachType): Intent =
        Intent(context, AttachActivity::class.java).apply {
            // Stored by enum name so AttachActivity can restore it with valueOf; renaming
            // constants breaks this link.
            putExtra(ATTACH_TYPE_KEY, attachType.name)
        }
}

package kz.dalbebex.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * BroadcastReceiver для silent пушей.
 * Его задача — проглатывать событие (ничего не делать).
 */
internal class DalbebexSilentPushReceiver : BroadcastReceiver() {
    /**
     * Пустое тело: приём широковещательного события и есть вся работа, уведомление не
     * показывается.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Мы намеренно ничего не делаем здесь.
    }
}

package kz.albevo.permissions.data

import android.content.Context
import android.content.SharedPreferences

private const val FILE_NAME = "push_notification_permission_data_source"

private const val PUSH_NOTIFICATION_PERMISSION_RESULT_KEY = "push_notification_permission_result"

/**
 * Провайдер данных о разрешении пушей через Android sharedPreferences.
 */
internal class PushNotificationPermissionDataSource(private val context: Context) {

    /**
     * The preferences file is opened only on first read or write, so constructing this class stays
     * cheap.
     */
    private val sharedPreferences by lazy {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Установить значение для разрешения пушей.
     *
     * @param isGranted Флаг разрешения пушей
     */
    fun setPermissionResult(isGranted: Boolean) {
        // apply() writes to disk asynchronously, and a read right after still sees the new value
        // in memory.
        sharedPreferences.edit()
            .putBoolean(PUSH_NOTIFICATION_PERMISSION_RESULT_KEY, isGranted)
            .apply()
    }

    /**
     * Получить значение для разрешения пушей.
     *
     * @return Текущее значение.
     */
    fun getPermissionResult(): Boolean =
        sharedPreferences.getBoolean(PUSH_NOTIFICATION_PERMISSION_RESULT_KEY, false)
}

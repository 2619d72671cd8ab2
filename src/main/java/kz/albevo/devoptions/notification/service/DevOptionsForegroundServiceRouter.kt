/*
 * Keeps DevOptionsForegroundService alive by binding to it with BIND_AUTO_CREATE, which creates
 * the service if it is not running, and releases it by unbinding. Both calls share one lazily made
 * no-op connection, so unbindService only succeeds after bindService was called on the same
 * router, because Android matches that identical connection instance.
 */
package kz.albevo.devoptions.notification.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

class DevOptionsForegroundServiceRouter {
    private val emptyServiceConnection: ServiceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // no-op
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // no-op
            }
        }
    }

    fun bindService(context: Context) {
        context.bindService(
            Intent(context, DevOptionsForegroundService::class.java),
            emptyServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun unbindService(context: Context) {
        context.unbindService(emptyServiceConnection)
    }
}

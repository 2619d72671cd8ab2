package kz.dalbebex.push

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

/**
 * WorkManager is a process-wide singleton that would stay bound to the first test's app. [install]
 * gives this test's app its own (with the app's configuration and an in-memory database); [restore]
 * puts back the one there was before.
 */
internal class AppWorkManager {

    private val before = WorkManagerImpl.getInstance()

    fun install() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Android names the app's main process after its package; WorkManager runs work only there.
        app.applicationInfo.processName = app.packageName
        val config = (app as Configuration.Provider).workManagerConfiguration
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    fun restore() = WorkManagerImpl.setDelegate(before)
}

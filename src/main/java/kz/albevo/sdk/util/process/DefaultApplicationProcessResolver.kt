/*
 * Checks whether the current process is the app's main one by finding its pid among the running
 * app processes and comparing that process name with the package name, which the main process uses
 * by default.
 */
package kz.albevo.sdk.util.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process

class DefaultApplicationProcessResolver(private val applicationContext: Context) :
    ApplicationProcessResolver {
    override fun isMainProcess(): Boolean {
        val pid = Process.myPid()
        val mainProcessName = applicationContext.packageName
        (applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.run {
                runningAppProcesses?.run {
                    var myProcess: ActivityManager.RunningAppProcessInfo? = null
                    for (process in this) {
                        if (process.pid == pid) {
                            myProcess = process
                            break
                        }
                    }
                    if (myProcess != null) {
                        return mainProcessName == myProcess.processName
                    }
                }

            }
        // Reached when ActivityManager, the process list or a matching pid is missing.
        return false
    }
}

/*
 * Binds FileMessageUploadDelegate to DefaultFileMessageUploadDelegate in a Koin factory and hands
 * it the application's WorkManager.
 */
package kz.albevo.message.di

import androidx.work.WorkManager

import kz.albevo.fileuploader.data.DefaultFileMessageUploadDelegate
import kz.albevo.fileuploader.domain.FileMessageUploadDelegate

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

fun Module.fileMessageUploadDelegate() {
    factory<FileMessageUploadDelegate> {
        // androidApplication() needs Koin started with an Android context, or resolution fails.
        val workManager = WorkManager.getInstance(androidApplication())
        DefaultFileMessageUploadDelegate(workManager)
    }
}

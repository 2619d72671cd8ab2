/*
 * Decides whether the app is on its first install by asking the package manager about the given
 * package and comparing its install and update times. A missing package is returned as a failed
 * Response that carries the exception.
 */
package kz.albevo.data

import android.content.pm.PackageManager
import kz.albevo.domain.FirstLaunchInfoRepository
import kz.albevo.network.model.Response

/**
 * Zero asks for no optional sections of package info, because the two timestamps are always filled
 * in.
 */
private const val PACKAGE_INFO_NO_FLAGS = 0

public class DefaultFirstLaunchInfoRepository constructor(
    private val packageManager: PackageManager,
    private val packageName: String,
) : FirstLaunchInfoRepository {

    override fun isFirstInstall(): Response<Boolean> {
        return try {
            val info = packageManager.getPackageInfo(packageName, PACKAGE_INFO_NO_FLAGS)
            // The times are equal until the package is updated, so any later update turns the
            // answer to false.
            Response(info.firstInstallTime == info.lastUpdateTime)
        } catch(e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            Response(e)
        }
    }
}

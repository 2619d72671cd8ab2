package kz.albevo.pushsubscriber.data.model

/**
 * Config for application versions
 *
 * @property applicationVersion current application version code
 * @property applicationVersionName current application version name
 * @property storedApplicationVersion last stored application version code
 * @property deviceOsVersion current os version
 */
data class VersionConfig(
        val applicationVersion: Int,
        val applicationVersionName: String?,
        val storedApplicationVersion: Int,
        val deviceOsVersion: String
) {
    /**
     * A stored code of -1 means no version was stored yet, so this is the first start.
     */
    fun isFirstStart() = storedApplicationVersion == DEFAULT_APP_VERSION

    /**
     * True only when the current code is strictly greater, e.g. stored 41 and current 42; a first
     * start with -1 also counts as increased.
     */
    fun isVersionIncreased() = storedApplicationVersion < applicationVersion
}

private const val DEFAULT_APP_VERSION = -1

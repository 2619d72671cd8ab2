package kz.albevo.permissions.worker

/**
 * Key naming the package that the settings intent targets.
 */
private const val PACKAGE_KEY = "package"

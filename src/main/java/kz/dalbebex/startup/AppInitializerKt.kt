/*
 * Holds the log tag built from AppInitializer's simple class name.
 */
@file:JvmName("AppInitializerKt")

package kz.dalbebex.startup

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag(AppInitializer::class.java.simpleName)

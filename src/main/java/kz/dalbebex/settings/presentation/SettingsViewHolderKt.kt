/*
 * Holds the log tag used by SettingsViewHolder's error logging.
 */
@file:JvmName("SettingsViewHolderKt")

package kz.dalbebex.settings.presentation

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag(SettingsViewHolder::class.java.simpleName)

package kz.albevo.sdk

import android.content.Context

import kz.albevo.sdk.util.data.application.StringSharedPreferenceStorage
import kz.albevo.sdk.util.domain.global.application.Storage

private const val PREFS_NAME = "kz.albevo.sdk.storage"

/**
 * String storage in the SDK's own preferences file, for values kept across launches such as the
 * installation identity.
 */
class SharedPreferenceStorage(
    context: Context
) : Storage<String> by StringSharedPreferenceStorage(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

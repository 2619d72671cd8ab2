@file:JvmName("BaseAuthActivityKt")

package kz.albevo.authentication.presentation

import kz.albevo.sdk.util.Logger

/**
 * Internal, so other classes in this module share the same log tag.
 */
internal val TAG = Logger.makeLogTag("BaseAuthActivity")

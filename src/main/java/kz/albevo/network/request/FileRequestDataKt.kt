/*
 * Log tag for write failures reported by FileRequestData.
 */
package kz.albevo.network.request

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("FileRequestData", "kt-sdk_")

/*
 * Log tag shared across the package and used by GovSigningParser's warnings.
 */
package kz.dalbebex.deeplink.parsers

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("GovSigningParser")

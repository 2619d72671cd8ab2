/*
 * Shared constants for the remote state model. They hold the -1 defaults for unparsable ids and
 * missing indexes, the stateChanged values that update compares, and the keys read from each
 * item's model map.
 */
@file:JvmName("DefaultCabinetAdvertsRemoteStateModelKt")

package kz.dalbebex.cabinet.adverts.model

import kz.albevo.sdk.util.Logger

internal const val NON_ADVERT_ID = -1

internal const val INDEX_NOT_EXISTS = -1

internal const val STATE_CHANGED_NOTHING = "nothing"

internal const val STATE_CHANGED_DELETE = "delete"

internal const val ID_KEY = "id"

internal const val SHOW_MORE_SERVICES = "show-more-services"

internal const val ATTRIBUTES_KEY = "attributes"

internal const val VISIBILITY_KEY = "visibility"

internal const val GONE_KEY = "gone"

internal val TAG: String = Logger.makeLogTag("DefaultCabinetAdvertsRemoteStateModel")

/*
 * Log tag and numeric constants shared by ParameterFactory's conversions, visible only within the
 * module.
 */
@file:JvmName("ParameterFactoryKt")

package kz.albevo.sdk.database.factory

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("ParameterFactory")

internal const val SYNCED_DATABASE_NULL_PARENT_ID = 0L
internal const val TRUE_NUMERIC_VALUE = 1

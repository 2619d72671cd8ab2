/*
 * Declares a file-private limit constant of 10.
 */
@file:JvmName("DefaultCabinetAdvertsRepositoryKt")

package kz.dalbebex.cabinet.adverts.model

private const val DEFAULT_LIMIT = 10

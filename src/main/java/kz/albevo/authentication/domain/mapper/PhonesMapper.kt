/*
 * Holds a comma delimiter constant that is private to this file, so no other file can reach it.
 */
package kz.albevo.authentication.domain.mapper

private const val DELIMITER = ","

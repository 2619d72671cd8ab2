/*
 * Holds a comma separator that only this file can see.
 */
package kz.albevo.postadvert.domain.mapper

private const val DELIMITER = ","

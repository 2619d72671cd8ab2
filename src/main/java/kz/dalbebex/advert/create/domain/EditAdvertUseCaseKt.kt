package kz.dalbebex.advert.create.domain

/**
 * Zero means the server reported no error.
 */
private const val DEFAULT_ERROR_CODE = 0L
/**
 * Marks that no cabinet position applies after an edit.
 */
private const val NO_CABINET_STATUS = -1

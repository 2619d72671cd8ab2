/*
 * Declares custom-data keys, action identifiers and a fragment tag as private top-level constants,
 * which Kotlin makes visible only inside this file.
 */
package kz.dalbebex.bff.action.advert

private const val ID = "id"
private const val STORAGE_ID = "storage_id"
private const val LOGGING_KEY = "logging"
private const val PAYMENT_ACTION_IDENTIFIER = "payment:paid-service-click"
private const val DELETE_ADVERT_IN_MY_ADVERT_LIST = "advert:delete-advert-in-my-advert-list"
private const val ARCHIVE_REASON_LIST_FRAGMENT_TAG: String = "archive_reason_list_fragment"

private const val TAG = "AdvertDeleteAction"

/*
 * Lists the error cases OtherErrorView.setType switches on; NO_ERROR there changes nothing.
 */
package kz.albevo.kolesadesign.errorview

enum class ErrorType {
    PAGE_NOT_FOUND,
    NO_CONNECTION,
    SERVER_ERROR,
    ACCESS_ERROR,
    LIVE_ADVERT_LOAD_ERROR,
    ARCHIVE_ADVERT_LOAD_ERROR,
    NO_ERROR,
    UNKNOWN_ERROR
}

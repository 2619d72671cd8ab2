/*
 * Fixed set of statuses that an edit response may carry in its nullable status field.
 */
package kz.dalbebex.advert.edit.domain.model

enum class AdvertStatus {
    LIVE,
    LIMIT_PAY,
    ARCHIVE,
    DRAFT,
    REJECTED,
    DELETED,
    MODER,
    TEMP
}

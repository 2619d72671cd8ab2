/*
 * Status of a service-set result: it either succeeded or failed.
 */
package kz.dalbebex.payment.model

enum class UserSetServiceResultStatus {
    OK,
    ERROR,
}

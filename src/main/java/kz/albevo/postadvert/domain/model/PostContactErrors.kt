/*
 * Lists the validation errors that the post contact fields can report.
 */
package kz.albevo.postadvert.domain.model

enum class PostContactErrors {
    InvalidEmail,
    EmptyEmail,
    EmptyPhones
}

/*
 * Four contact-form errors as data-free singletons, matched by identity or with is.
 */
package kz.albevo.postadvert.presentation.model

sealed class PostContactViewError {
    object EmptyEmail : PostContactViewError()
    object EmptyPhone : PostContactViewError()
    object InvalidEmail : PostContactViewError()
    object SelectPhone : PostContactViewError()
}

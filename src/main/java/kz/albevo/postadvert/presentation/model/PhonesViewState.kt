/*
 * Two modes of the phones section: showing phones or adding them.
 */
package kz.albevo.postadvert.presentation.model

enum class PhonesViewState {
    ShowingPhones, AddingPhones,
}

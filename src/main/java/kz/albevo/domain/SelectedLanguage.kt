/*
 * Lists two language choices, told apart only by their order.
 */
package kz.albevo.domain

enum class SelectedLanguage {
    LANG_FIRST, LANG_SECOND
}

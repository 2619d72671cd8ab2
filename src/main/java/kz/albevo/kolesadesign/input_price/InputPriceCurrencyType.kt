/*
 * Currencies the price input supports; each selects a sign and an icon.
 */
package kz.albevo.kolesadesign.input_price

enum class InputPriceCurrencyType {
    Tenge,
    Som
}

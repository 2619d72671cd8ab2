/*
 * Label size types keyed by attribute integer; any unknown value falls back to Big.
 */
package kz.albevo.kolesadesign.label

enum class LabelViewType(val value: Int) {
  Small(0), Big(1), Icon(2);

  companion object {
    fun findOrDefault(value: Int) = values().firstOrNull { it.value == value } ?: Big
  }
}

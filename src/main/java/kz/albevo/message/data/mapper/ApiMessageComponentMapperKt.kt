/*
 * Private constants for mapping message components: a full percentage, an empty string, text
 * alignment codes 0 to 2, and zero values for absent ids.
 */
package kz.albevo.message.data.mapper

private const val FULL_PERCENTAGE = 100
private const val EMPTY_STRING = ""
private const val TEXT_ALIGN_LEFT = 0
private const val TEXT_ALIGN_CENTER = 1
private const val TEXT_ALIGN_RIGHT = 2
private const val NO_MARK_ID = 0L
private const val NO_MODEL_ID = 0L
private const val NO_SEARCH_ID = 0L
private const val NO_ADVERT_ID = 0L

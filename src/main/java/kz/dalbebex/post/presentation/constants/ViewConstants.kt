/*
 * Shared text input defaults: the Done keyboard action, one line, and length constants for text
 * and price fields.
 */
package kz.dalbebex.post.presentation.constants

import android.view.inputmethod.EditorInfo

const val DEFAULT_IME_ACTION = EditorInfo.IME_ACTION_DONE
const val DEFAULT_MAX_LINES = 1
const val TEXT_FILED_INPUT_MAX_LENGTH = 70
const val DEFAULT_TEXT_LENGTH = 100
const val PRICE_INPUT_MAX_LENGTH = 18

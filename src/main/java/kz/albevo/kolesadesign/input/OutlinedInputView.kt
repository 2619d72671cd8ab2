package kz.albevo.kolesadesign.input

/**
 * Bundle keys for saved view state; changing a value breaks restoring state that was saved under
 * the old key.
 */
private const val BASE_SAVED_STATE_KEY = "baseSavedState"
private const val COUNTER_MAX_LENGTH_KEY = "counterMaxLength"
/**
 * Counter text as current/max, e.g. "12/50".
 */
private const val COUNTER_TEXT_FORMAT = "%s/%s"
private const val ERROR_TEXT_KEY = "errorText"
private const val IS_COUNTER_ENABLED_KEY = "isCounterEnabled"
private const val IS_COUNTER_OVERFLOW_KEY = "isCounterOverflow"
private const val IS_ENABLED_STATE_KEY = "isEnabledState"
private const val IS_ERROR_ENABLED_KEY = "isErrorEnabled"
private const val LABEL_TEXT_KEY = "labelText"

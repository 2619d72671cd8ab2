package kz.albevo.paymentbill.presentation

/**
 * Ключ [stateMap], показывающий, что вебвью ранее отработало.
 */
const val SAVED_STATE_KEY = "saved_state"

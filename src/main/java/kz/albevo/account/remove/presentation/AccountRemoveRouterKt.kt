package kz.albevo.account.remove.presentation

/**
 * Shared key, written by AccountRemoveRouter and read by AccountRemoveActivity.
 */
const val EXTRA_SHOULD_SKIP_FIRST_CONDITION = "extra_should_skip_first_condition"

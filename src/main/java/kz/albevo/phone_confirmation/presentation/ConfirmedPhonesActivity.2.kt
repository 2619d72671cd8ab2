package kz.albevo.phone_confirmation.presentation

/**
 * Tag for the fragment that asks before a number is removed.
 */
private const val CONFIRM_NUMBER_REMOVAL_FRAGMENT_TAG = "confirm_number_removal_fragment_tag"

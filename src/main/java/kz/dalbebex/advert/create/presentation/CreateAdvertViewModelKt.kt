@file:JvmName("CreateAdvertViewModelKt")

package kz.dalbebex.advert.create.presentation

import kz.albevo.sdk.util.Logger

@SuppressWarnings("VariableNaming")
private const val DEFAULT_SOURCE = "undefined"

internal val TAG = Logger.makeLogTag("CreateAdvertViewModel")

/**
 * Steps are zero-based and in order; FINAL_STEP must track the last one if steps are added.
 */
const val STEP_PARAMETERS = 0
const val STEP_PHOTO = 1
const val STEP_ADDRESS = 2
const val STEP_CONTACTS = 3
const val FINAL_STEP = STEP_CONTACTS

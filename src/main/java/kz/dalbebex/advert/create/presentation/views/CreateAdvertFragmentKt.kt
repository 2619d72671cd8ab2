@file:JvmName("CreateAdvertFragmentKt")

package kz.dalbebex.advert.create.presentation.views

private const val PAGE_LIMIT = 3
/**
 * Four steps, matching the four pages of the steps adapter.
 */
private const val STEP_COUNT = 4
private const val DEFAULT_POSITION = -1
private const val INITIAL_STEP_POSITION = 1
private const val FINAL_STEP_POSITION = 3

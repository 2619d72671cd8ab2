/*
 * String identifiers for the grade, presets, comment and success screens.
 */
package kz.albevo.nps.domain

const val SCREEN_NAME_GRADE = "grade_screen"
const val SCREEN_NAME_PRESETS = "presets_screen"
const val SCREEN_NAME_COMMENT = "comment_screen"
const val SCREEN_NAME_SUCCESS = "success_screen"

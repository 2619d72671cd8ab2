/*
 * Private constants for the question state screen: a delay in milliseconds, an answers-list size
 * and a list position.
 */
@file:JvmName("QuestionStateKt")

package kz.albevo.nps.presentation.state.allstates.question_state

private const val ANSWER_BUTTON_VISIBILITY_DELAY_MILLIS = 350L

private const val COMMENT_REQUIRED_ANSWERS_SIZE = 1

private const val POSITION_RATE_BUTTONS = 0

package kz.albevo.nps.presentation

/**
 * File-level defaults used when page, question id, rate or question type are absent.
 */
private const val DEFAULT_PAGE = "advert"
private const val NO_QUESTION_ID = ""
private const val EMPTY_RATE = 0
private const val NPS_QUESTION_TYPE_UNDEFINED = "undefined"

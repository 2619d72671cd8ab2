/*
 * Screens the state machines move between; None marks having no further or earlier screen.
 */
package kz.albevo.nps.domain.viewstate

enum class State {
    None,
    Empty,
    Question,
    QuestionReplaceable,
    Comment,
    CommentRedesigned,
    Thanks,
    ThanksRedesigned,
    QuestionEmoji,
    QuestionEmojiRedesigned,
    QuestionNumberFreePresets,
    ThanksReview,
    ThanksReviewRedesigned
}

/*
 * Enumerates the kinds of message component action, and ApplyServiceActionData passes ApplyService
 * to its superclass constructor. Reordering the constants changes their ordinals.
 */
package kz.albevo.message.domain.model.component

enum class ActionType {
    InitialFromReactivation,
    ShowContacts,
    CreditMap,
    ApplyService,
    ChangeAdvertStorage,
    UpdateMessageState,
    FavoriteSearchSubscriptionProlong,
    FavoriteSearchAdverts,
    FavoriteSearchesNavigation,
    FavoriteSearchRecommendations,
    OpenDeeplink,
    OpenSystemMap,
    ProceedAdvert,
    CustomRequest,
    ShowWebView,
    ShowReview,
    EditReview,
    PostReview,
    ApprovedCreditList,
    OnlineEntryMap,
    OnlineEntryScreen


}

/*
 * Joins sign-in and sign-out callbacks with the new-messages count stream into one contract.
 */
package kz.albevo.message.domain

interface ConversationFacade : MessageAuthorizationListener, NewMessagesCountListener

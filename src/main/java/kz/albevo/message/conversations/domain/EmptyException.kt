/*
 * An exception whose fixed message says that no action is required.
 */
package kz.albevo.message.conversations.domain

class EmptyException : Exception("No action required")

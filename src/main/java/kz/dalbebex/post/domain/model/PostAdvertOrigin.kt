/*
 * Enum naming an origin: SAVED_POST or VALUATION.
 */
package kz.dalbebex.post.domain.model

enum class PostAdvertOrigin {
    SAVED_POST,
    VALUATION,
}

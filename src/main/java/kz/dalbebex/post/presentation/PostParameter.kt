/*
 * Form parameter contract: a string identifier plus an untyped value that can be read and set.
 */
package kz.dalbebex.post.presentation

interface PostParameter {
    fun getIdentifier(): String

    fun getValue(): Any?

    fun setValue(value: Any)
}

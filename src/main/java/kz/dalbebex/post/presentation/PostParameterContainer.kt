/*
 * Contract for anything that exposes its form parameters as an ordered list.
 */
package kz.dalbebex.post.presentation

interface PostParameterContainer {
    fun getParameters(): List<PostParameter>
}

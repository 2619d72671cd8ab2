package kz.dalbebex.post.presentation

interface PostParameterContainer {
    /**
     * Ordered list of the parameters this container holds.
     */
    val parameters: List<PostParameter>
}

package kz.dalbebex.post.presentation

interface PostParameter {
    val identifier: String

    /**
     * Untyped, so readers must check the runtime type before use.
     */
    var value: Any?
}

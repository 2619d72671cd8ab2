/*
 * Models an identification record: optional form data, which may include a photo, and an optional
 * list of stages, each holding a title, an optional description and a state.
 */
package kz.dalbebex.accountverification.model

data class Identification(
        val formData: FormData?,
        val stages: List<Stage>?
) {
    data class Stage(
            val title: String,
            val description: String?,
            val state: State
    )

    data class FormData(
            val fullname: String,
            val isKazCitizen: Boolean,
            val iin: String,
            val passport: String,
            val email: String,
            val phone: String,
            val photo: Photo?
    )

    data class Photo(
            val value: String,
            val thumbUrl: String,
            val originalUrl: String
    )

    /**
     * Each stage holds exactly one of these four values.
     */
    enum class State {
        Success, Working, Pending, Failed
    }
}

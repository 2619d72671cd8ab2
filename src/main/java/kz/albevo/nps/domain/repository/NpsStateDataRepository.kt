/*
 * Keeps the comment placeholder, preset and chosen answer IDs for the current NPS flow in memory.
 * Every read wraps the value in Response.Success, so no read here ever reports a failure. All
 * fields start empty and clear() resets all three, while clearCommentPlaceholder stays public to
 * reset the placeholder alone.
 */
package kz.albevo.nps.domain.repository

import kz.albevo.sdk.util.model.Response

private const val EMPTY_TEXT = ""

class NpsStateDataRepository {
    private var commentPlaceHolder: String = EMPTY_TEXT
    private var preset: String = EMPTY_TEXT
    private var chosenAnswerIds: Set<String> = emptySet()

    fun getCommentPlaceholder(): Response<String, Exception> {
        return Response.Success(commentPlaceHolder)
    }

    fun setCommentPlaceholder(placeholder: String) {
        commentPlaceHolder = placeholder
    }

    /**
     * A whitespace-only placeholder counts as absent, so "  " gives false, as does the initial
     * empty value.
     */
    fun hasCommentPlaceholder(): Response<Boolean, Exception> {
        return Response.Success(commentPlaceHolder.isNotBlank())
    }

    fun setPreset(preset: String) {
        this.preset = preset
    }

    fun getPreset(): Response<String, Exception> {
        return Response.Success(preset)
    }

    fun setChosenAnswerIds(chosenAnswerIds: Set<String>) {
        this.chosenAnswerIds = chosenAnswerIds
    }

    fun getChosenAnswerIds(): Response<Set<String>, Exception> {
        return Response.Success(chosenAnswerIds)
    }

    fun clear() {
        clearCommentPlaceholder()
        clearPreset()
        clearChosenAnswerIds()
    }

    fun clearCommentPlaceholder() {
        commentPlaceHolder = EMPTY_TEXT
    }

    private fun clearPreset() {
        preset = EMPTY_TEXT
    }

    private fun clearChosenAnswerIds() {
        chosenAnswerIds = emptySet()
    }
}

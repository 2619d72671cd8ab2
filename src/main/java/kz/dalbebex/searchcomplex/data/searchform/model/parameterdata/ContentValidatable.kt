/*
 * Declares the corruption check that each form parameter model implements.
 */
package kz.dalbebex.searchcomplex.data.searchform.model.parameterdata

interface ContentValidatable {
    fun isCorrupted(): Boolean
}

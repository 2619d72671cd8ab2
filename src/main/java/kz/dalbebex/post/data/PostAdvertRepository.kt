/*
 * Posts an advert through the data source, wrapping the result with executeSafely and the
 * exception factory so failures come back as a Response.Error.
 */
package kz.dalbebex.post.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

class PostAdvertRepository(
    private val postAdvertDataSource: PostAdvertDataSource,
    private val exceptionFactory: AbstractExceptionFactory
) {

    fun postAdvert(
        advertId: String?,
        categoryName: String,
        params: Map<String, String>
    ): Response<PostNewAdvertResponse, Exception> = executeSafely(
        postAdvertDataSource.postAdvert(advertId, categoryName.toInt(), params),
        exceptionFactory
    ).let {
        when (it) {
            is Response.Success -> Response.Success(it.result)
            is Response.Error -> Response.Error(it.error)
        }
    }
}

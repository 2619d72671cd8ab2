/*
 * Declares the remote side of posting: it sends an advert with its category and string parameters,
 * and it reads an advert id back from an error body.
 */
package kz.dalbebex.post.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.post.domain.model.PostAdvertResponse

interface PostAdvertRepository {

    fun postAdvert(
            advertId: String?,
            categoryId: Int,
            params: Map<String, String>
    ): Response<PostAdvertResponse, Exception>

    fun getErrorAdvertId(exceptionBody: String): String?

    fun getPhotoCountByCategoryId(categoryId: Int): Int

}

/*
 * Retrofit interface that fetches an advert's archive reasons, sending the advert id as the "id"
 * query parameter.
 */
package kz.dalbebex.archivereason.data

import kz.dalbebex.archivereason.data.model.ApiArchiveReasonsCommon
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ArchiveReasonsNetworkDataSource {

    @GET(value = "/a/getArchiveReasons")
    fun getArchiveReasons(@Query(value = "id") advertId: String?): Call<ApiArchiveReasonsCommon>
}

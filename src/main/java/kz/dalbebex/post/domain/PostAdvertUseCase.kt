/*
 * Builds form parameters from contact data, the region and the locally stored draft, then posts
 * them through PostAdvertRepository. Single values become data[code] keys, and each value in a Set
 * becomes its own data[code][valueId] key. After an error, the advert id read from the error
 * message is kept and sent on the next invoke.
 */
package kz.dalbebex.post.domain

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.postadvert.domain.PostContactRepository
import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.post.domain.model.PostAdvertResponse

class PostAdvertUseCase(
        private val postAdvertRepository: PostAdvertRepository,
        private val localAdvertRepository: LocalAdvertRepository,
        private val advertParametersRepository: AdvertMainParametersRepository,
        private val postContactRepository: PostContactRepository,
        private val userRepository: UserRepository
) {

    /**
     * Starts as null and is set only from a failed post's error message; a successful post never
     * clears it.
     */
    private var advertId: String? = null

    suspend operator fun invoke(): Response<PostAdvertResponse, Exception> {
        val params = getParams() as? Map<String, String> ?: emptyMap()
        val response = postAdvertRepository.postAdvert(
                advertId = advertId,
                categoryId = localAdvertRepository.getCategoryId(),
                params = params
        )
        return when (response) {
            is Response.Success -> response
            is Response.Error -> {
                response.error.message?.let {
                    // An error with no message leaves advertId unchanged; otherwise it is
                    // replaced, possibly with null.
                    advertId = postAdvertRepository.getErrorAdvertId(it)
                }
                Response.Error(response.error)
            }
        }
    }

    private suspend fun getParams(): Map<String, Any?> {
        val map = mutableMapOf<String, Any>()
        appendParams(map)
        // Stored parameters are added after the contact fields, so a stored key named phone, email
        // or map.geo_id overrides them.
        map += localAdvertRepository.getParameters().filterNotNullValues()
        // Single-value parameters are sent as data[code]; set values are appended separately
        val filteredParameters = map.filter { it.value !is Set<*> }
                .mapKeys { "data[${it.key}]" }
                .toMutableMap<String, Any?>()

        // For example, a stored color of setOf(3, 5) adds data[color][3]=3 and data[color][5]=5.
        appendMultiChoiceParameterValues(filteredParameters)
        return filteredParameters
    }

    private suspend fun appendParams(map: MutableMap<String, Any>) {
        val phones: String = advertParametersRepository.phones
        val email = (userRepository.getCurrentUser(true) as? DalbebexUser)?.email ?: ""
        map["phone"] = phones
        // A saved contact email wins. Otherwise the current user's email is used, or an empty
        // string when the user is not a DalbebexUser or has no email.
        map["email"] = postContactRepository.getSavedEmail() ?: email
        map["map.geo_id"] = localAdvertRepository.getRegionId()
    }

    private fun appendMultiChoiceParameterValues(
            map: MutableMap<String, Any?>,
    ) {
        val multiChoiceParameters = localAdvertRepository.getParameters().filterNotNullValues()
                .filterValues { it is Set<*> }
        multiChoiceParameters.forEach { (parameterCode, valueIds) ->
            (valueIds as Set<*>).forEach { valueId ->
                map["data[$parameterCode][$valueId]"] = valueId
            }
        }
    }

}

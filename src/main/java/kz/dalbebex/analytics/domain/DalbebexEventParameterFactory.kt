/*
 * Builds analytics parameters for adverts: a nested location chain, and a seller type label
 * derived from a user's type and status. The inherited advert-specific hook adds nothing.
 */
package kz.dalbebex.analytics.domain

import kz.albevo.analytics.core.BaseAdvertEventParameterFactory
import kz.albevo.analytics.core.domain.model.AdvertAnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.cabinet.domain.model.DalbebexUser

private const val COUNTRY_KEY = "advert_country"
private const val REGION_KEY = "advert_region"
private const val CITY_KEY = "advert_city"
private const val DISTRICT_KEY = "advert_district"
private const val SELLER_TYPE_KEY = "advert_seller_type"

class DalbebexEventParameterFactory : BaseAdvertEventParameterFactory<AdvertAnalyticsModel>() {

    override suspend fun getAdvertSpecificParameters(advert: AdvertAnalyticsModel): List<EventParameter> = listOf()

    fun createCountryParameter(
        country: String,
        region: String?,
        city: String?,
        district: String?
    ): EventParameter {

        // Built innermost first so that each level can link to the next: country holds region,
        // region holds city, and city holds district.
        val districtParameter: EventParameter? =
            district?.let { districtName ->
                EventParameter(DISTRICT_KEY, districtName, node = null)
            }

        val cityParameter: EventParameter? =
            city?.let { districtName ->
                EventParameter(CITY_KEY, districtName, node = districtParameter)
            }

        // A null region also drops city and district, because they are reachable only through it;
        // a null city likewise drops district. Example: with region null and a city given, the
        // result is a country parameter with no child.
        val regionParameter: EventParameter? =
            region?.let { regionName ->
                EventParameter(REGION_KEY, regionName, node = cityParameter)
            }

        return EventParameter(COUNTRY_KEY, country, node = regionParameter)
    }

    fun createSellerTypeParameter(sellerType: String): EventParameter =
        EventParameter(SELLER_TYPE_KEY, sellerType)

    /**
     * Returns null when the user's type has no label, so callers must handle a missing parameter.
     */
    fun createSellerTypeParameter(seller: DalbebexUser): EventParameter? {
        return seller.createSellerType()?.let { sellerType ->
            EventParameter(SELLER_TYPE_KEY, sellerType)
        }
    }

    // Seller type codes: 1 - owner, 2 - specialist, 3 - company; status 3 means verified
    private fun DalbebexUser.createSellerType(): String? = when (this.type) {
        1 -> "owner"
        // Example: type 2 with status 1 gives spec_unverified.
        2 -> if (status == 3) {
            "spec_verified"
        } else {
            "spec_unverified"
        }
        3 -> if (status == 3) {
            "company_verified"
        } else {
            "company_unverified"
        }
        else -> null
    }

}

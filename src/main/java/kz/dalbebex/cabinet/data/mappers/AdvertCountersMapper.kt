/*
 * Converts an advert counters API response into the domain AdvertCounters model by copying its
 * seven counts unchanged.
 */
package kz.dalbebex.cabinet.data.mappers

import kz.albevo.sdk.util.Mapper
import kz.dalbebex.api.response.AdvertCountersResponse
import kz.dalbebex.cabinet.domain.model.AdvertCounters

internal class AdvertCountersMapper : Mapper<AdvertCountersResponse, AdvertCounters> {

    override fun map(value: AdvertCountersResponse): AdvertCounters {
        // Arguments are positional, so their order must match the AdvertCounters constructor
        // exactly.
        return AdvertCounters(
                value.live,
                value.archive,
                value.delete,
                value.draft,
                value.moder,
                value.limitPay,
                value.rejected)
    }

}

package kz.dalbebex.search.results

import kz.dalbebex.objects.bff.SearchResult

/**
 * Class to work with paging and offsets.
 * [limit] - number of adverts in page.
 * [offset] - current offset.
 */
class OffsetHolder(val limit: Int, var offset: Int = 0) {

    /**
     * Add more items to offset.
     * [list] - list of items.
     */
    fun addList(list: List<SearchResult>) {
        offset += getAdvertsCount(list)
    }

    fun clear() {
        offset = 0
    }

    /**
     * Calculates advert counts based on API responses.
     * Counts adverts only.
     * [list] - list of items.
     */
    private fun getAdvertsCount(list: List<SearchResult>): Int {
        val adverts = list.filter { advert -> advert.kind == ADVERT_TYPE }
        val advertsCount = adverts.size

        // Counts only "advert" items, capped at limit, so a page of 60 adverts with limit 50 adds
        // 50 to the offset.
        return if (advertsCount > limit) limit else advertsCount
    }
}

/*
 * Lets region screens ask their host to open the region or district page.
 */
package kz.dalbebex.region.ui.newSelect

internal interface SelectRegionCallback {
    fun openSelectRegionPage()
    fun openSelectDistrictPage(cityId: String, cityName: String)
}

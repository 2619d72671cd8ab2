/*
 * Listener for district rows: opening a district, toggling its check, and toggling one of its
 * micro districts.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.adapter

internal interface SelectDistrictItemCallback {
    fun onDistrictClicked(districtId: String)
    fun onDistrictCheckedChanged(id: String)
    fun onMicroDistrictCheckedChanged(districtId: String, microDistrictId: String)
}

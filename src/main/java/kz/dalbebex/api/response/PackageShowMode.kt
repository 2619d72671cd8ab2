/*
 * A closed set of modes, each carrying its string name, for example ARCHIVE_EDIT uses
 * "edit_archive".
 */
package kz.dalbebex.api.response

sealed class PackageShowMode(val name: String) {
    object CREATE : PackageShowMode("create")
    object EDIT : PackageShowMode("edit")
    object RE : PackageShowMode("re")
    object RESTORE : PackageShowMode("restore")
    object ARCHIVE_EDIT : PackageShowMode("edit_archive")
}

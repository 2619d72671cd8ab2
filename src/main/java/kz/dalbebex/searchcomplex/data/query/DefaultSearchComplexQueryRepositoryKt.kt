/*
 * Constants shared by the complex search repository: the drawn-area string format, the region key
 * and the extra-params label.
 */
@file:JvmName("DefaultSearchComplexQueryRepositoryKt")

package kz.dalbebex.searchcomplex.data.query

internal const val AREAS_PREFIX = "p"
internal const val REGION_PARAMETER_NAME = "regionAlias"
internal const val DELIMITER = ","
internal const val GEO_POINT_FLOOR = 6
const val AREAS = "areas"
internal const val EXTRA_PARAMETER_LABEL = "extra_params"

/*
 * Holds the string keys shared by this selection flow.
 */
@file:JvmName("SelectRegionContainerActivityKt")

package kz.dalbebex.region.ui.newSelect

const val REGION_ID_KEY = "region_id"
const val REGION_NAME_KEY = "region_name"
const val REGION_CHILD_IDS = "region_child_ids"

/*
 * Two request groups, each naming the prefix that parameter keys are wrapped in.
 */
package kz.dalbebex.advert.create.presentation

import java.io.Serializable

sealed class DataType(val name: String) : Serializable {

    object DATA : DataType(name = "data")

    object SERVICE : DataType(name = "service_data")
}

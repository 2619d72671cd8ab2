/*
 * Holds six integers configuring a first-launch screen's texts, colors and logo.
 */
package kz.albevo.presentation.model

data class FirstLaunchConfig(
    val titleText: Int,
    val titleTextColor: Int,
    val firstButtonText: Int,
    val secondButtonText: Int,
    val backgroundColor: Int,
    val logo: Int
)

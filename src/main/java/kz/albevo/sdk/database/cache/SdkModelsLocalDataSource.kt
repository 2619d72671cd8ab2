/*
 * Combines the three parameter cache contracts so one object can serve all three.
 */
package kz.albevo.sdk.database.cache

interface SdkModelsLocalDataSource : ParametersDataSource, CategoryParametersDataSource, DependentParametersDataSource

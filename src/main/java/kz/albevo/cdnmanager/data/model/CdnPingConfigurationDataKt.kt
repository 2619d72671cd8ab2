/*
 * Maps ping settings to the domain model, filling null fields with 3, 5, 5 and 4; a null object
 * uses CdnPingConfiguration's defaults.
 */
package kz.albevo.cdnmanager.data.model

import kz.albevo.cdnmanager.domain.model.CdnPingConfiguration

internal fun CdnPingConfigurationData?.toCdnPingConfiguration(): CdnPingConfiguration {
    if (this == null) return CdnPingConfiguration()
    return CdnPingConfiguration(
        this.pingCount ?: 3,
        this.pingInterval ?: 5,
        this.pingRandomTimeInterval ?: 5,
        this.pingPingThreadCount ?: 4
    )
}

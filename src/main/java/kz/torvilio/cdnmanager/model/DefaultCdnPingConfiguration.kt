package kz.torvilio.cdnmanager.model

/**
 * Default cdn ping configuration.
 */
object DefaultCdnPingConfiguration : CdnPingConfiguration()

package kz.albevo.postadvert.domain

/**
 * Suffix match only, so an address merely containing this text elsewhere is not treated as one.
 */
const val AUTO_TORVILIO_EMAIL = "@auto.carsite.example"

package kz.dalbebex.advert.create.domain

private const val USER_DATA = "userData"
/**
 * Bracketed keys produce nested form fields such as userData[userType].
 */
private const val USER_TYPE_KEY = "$USER_DATA[userType]"
private const val USER_PROFILE_NAME_KEY = "$USER_DATA[profileName]"
private const val USER_NAME_KEY = "$USER_DATA[name]"

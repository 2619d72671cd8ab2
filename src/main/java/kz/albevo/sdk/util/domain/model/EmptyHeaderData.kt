package kz.albevo.sdk.util.domain.model

/**
 * A HeaderData subclass created with a blank key and value, which stay editable through the
 * inherited properties.
 */
internal class EmptyHeaderData: HeaderData("", "")

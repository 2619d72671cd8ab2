/*
 * Key under which the target mapper stores a target's uri in custom data.
 */
@file:JvmName("BffJsonComponentTargetMapperKt")

package kz.albevo.bff.json.mapper

const val URI_KEY = "uri"

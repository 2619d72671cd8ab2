package kz.albevo.fetcher

interface Fetcher {

    fun getKeysByPrefix(keyPrefix: String): Set<String>
    fun getAll(): Map<String, String>
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean
    fun getLong(key: String): Long
    /**
     * The object is parsed from the string value stored under the key; null when it is missing or
     * does not parse.
     */
    fun <T> getObject(key: String, classType: Class<T>): T?
}

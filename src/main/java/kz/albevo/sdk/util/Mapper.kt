package kz.albevo.sdk.util

/**
 * Interface for mapping data from one type to another
 */
@Deprecated("Don't use this interface any more!!! Due to inconvenience")
interface Mapper<T1, T2> {

    /**
     * Map [value] to type [T2]
     */
    fun map(value: T1): T2
}

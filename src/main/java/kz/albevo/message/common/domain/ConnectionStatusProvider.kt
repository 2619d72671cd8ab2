package kz.albevo.message.common.domain

/**
 * Abstraction over the network check, so that domain code does not depend on Android.
 */
interface ConnectionStatusProvider {

    /**
     * @return Информацию об активном интернет соеденении
     * */
    fun isInternetConnectionAvailable(): Boolean
}

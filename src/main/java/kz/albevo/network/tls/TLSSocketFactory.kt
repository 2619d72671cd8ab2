/*
 * Supplies SSL sockets from the platform's default TLS context and passes every socket it creates
 * through enableTls before returning it. All six createSocket overloads hand their arguments
 * unchanged to the wrapped factory, so only the enabled protocol list differs from what that
 * factory would give.
 */
package kz.albevo.network.tls

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

private const val PROTOCOL_TLS = "TLS"
private val TLS_PROTOCOLS = arrayOf("TLSv1.2", "TLSv1.3")

/**
 * Socket factory that turns on TLS 1.2 and 1.3 on every socket it creates, for devices whose
 * default factory leaves them off.
 */
class TLSSocketFactory : SSLSocketFactory() {

    // Calling init with null key managers, trust managers and random source makes the context use
    // the platform default for each.
    private val delegate: SSLSocketFactory = SSLContext.getInstance(PROTOCOL_TLS)
        .apply { init(null, null, null) }
        .socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        enableTls(delegate.createSocket(socket, host, port, autoClose))

    override fun createSocket(): Socket = enableTls(delegate.createSocket())

    override fun createSocket(host: String?, port: Int): Socket =
        enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket =
        enableTls(delegate.createSocket(host, port))

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket = enableTls(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * Only protocols the socket supports are enabled, so none is asked for that it lacks.
     */
    private fun enableTls(socket: Socket): Socket {
        if (socket is SSLSocket) {
            val supported = socket.supportedProtocols.toSet()
            // Protocols that are already enabled stay first, and the missing TLS versions are
            // appended. For example, enabled [TLSv1, TLSv1.2] with both versions supported becomes
            // [TLSv1, TLSv1.2, TLSv1.3].
            val protocols = (socket.enabledProtocols.toList() + TLS_PROTOCOLS.filter { it in supported })
                .distinct()
            // Setting a protocol that the socket does not support throws IllegalArgumentException.
            socket.enabledProtocols = protocols.toTypedArray()
        }
        // Sockets that are not SSL sockets pass through unchanged.
        return socket
    }
}

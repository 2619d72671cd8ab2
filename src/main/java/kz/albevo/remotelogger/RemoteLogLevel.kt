/*
 * Severity levels for remote messages, declared from DEBUG up to FATAL.
 */
package kz.albevo.remotelogger

enum class RemoteLogLevel {
    DEBUG,

    INFO,

    WARNING,

    ERROR,

    FATAL,
}

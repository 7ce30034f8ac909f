/*
 * Stand-in for the Marketing Cloud SDK's logger base (the SDK is not served here): messages at or
 * above the level go to the listener.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.logging

enum class LogLevel { DEBUG, WARN, ERROR, NONE }

fun interface LogListener {
    fun out(level: LogLevel, tag: String, message: String, throwable: Throwable?)
}

abstract class Logger {
    var logLevel: LogLevel = LogLevel.NONE
    var listener: LogListener? = null

    private fun log(level: LogLevel, tag: String, throwable: Throwable?, msg: () -> String) {
        if (logLevel != LogLevel.NONE && level >= logLevel) listener?.out(level, tag, msg(), throwable)
    }

    fun d(tag: String, throwable: Throwable? = null, msg: () -> String) = log(LogLevel.DEBUG, tag, throwable, msg)
    fun w(tag: String, throwable: Throwable? = null, msg: () -> String) = log(LogLevel.WARN, tag, throwable, msg)
    fun e(tag: String, throwable: Throwable? = null, msg: () -> String) = log(LogLevel.ERROR, tag, throwable, msg)
}

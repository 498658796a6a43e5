package com.velsavio.oneringandroid.logger.base

import android.util.Log
import com.velsavio.oneringandroid.logger.LogLevel

/**
 * A tagged logger. Messages below the set level, or sent while it is disabled, are dropped; the
 * others go to the listener set with setOnLog when there is one, otherwise to the system log.
 */
abstract class ALogger(private val tag: String) {
    @Volatile
    private var isEnabled = true

    @Volatile
    private var logLevel = LogLevel.VERBOSE

    @Volatile
    private var onLog: ((LogLevel, String) -> Unit)? = null

    fun setIsLogEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }

    fun setOnLog(listener: ((LogLevel, String) -> Unit)?) {
        onLog = listener
    }

    fun log(level: LogLevel, message: String) {
        if (!isEnabled || level < logLevel) return
        // Log.VERBOSE is 2, and the following priorities keep the order of LogLevel.
        onLog?.invoke(level, message) ?: Log.println(Log.VERBOSE + level.ordinal, tag, message)
    }
}

/**
 * Provides a debug log message through the ALogger mechanism.
 *
 * @param logger The ALogger instance to use for logging the message.
 * @param str The message to log.
 * @param className An optional string to specify the class or tag to include in the log message. Defaults to the simple class name of the current object, or an empty string if it has none.
 *
 * @see ALogger
 */
fun Any.debug(logger: ALogger, str: String, className: String = this::class.simpleName ?: "") {
    // The message becomes "[className] str"; a call on an instance of class Foo with "started"
    // logs "[Foo] started", and an anonymous receiver logs "[] started".
    logger.log(LogLevel.DEBUG, "[$className] $str")
}

/**
 * Logs an error message using the ALogger mechanism.
 *
 * @param logger The ALogger instance to use for logging.
 * @param str The error message to log.
 * @param className An optional string to specify the class associated with the log message. Defaults to the simple name of the class, or an empty string if it has none.
 *
 * @see ALogger
 */
fun Any.error(logger: ALogger, str: String, className: String = this::class.simpleName ?: "") {
    // The default tag comes from the receiver, not the logger, so the format matches debug.
    logger.log(LogLevel.ERROR, "[$className] $str")
}

/**
 * Logs an informational message using the ALogger mechanism.
 *
 * @param logger The ALogger instance to use for logging.
 * @param str The message to log.
 * @param className An optional string to specify the class or tag to include in the log message. Defaults to the simple name of the class, or an empty string if it has none.
 *
 * @see ALogger
 */
fun Any.info(logger: ALogger, str: String, className: String = this::class.simpleName ?: "") {
    // The same "[className] str" format applies here; pass className explicitly to override the
    // receiver's name.
    logger.log(LogLevel.INFO, "[$className] $str")
}

/**
 * Logs a verbose message using the ALogger mechanism.
 *
 * @param logger The ALogger instance to use for logging.
 * @param str The message to log.
 * @param className An optional string to specify the class or tag for the log message. Defaults to the simple class name of the current object, or an empty string if it has none.
 *
 * @see ALogger
 * @see LogLevel.VERBOSE
 */
fun Any.verbose(logger: ALogger, str: String, className: String = this::class.simpleName ?: "") {
    // The whole string is built before the logger sees it, whatever its level filter.
    logger.log(LogLevel.VERBOSE, "[$className] $str")
}

/**
 * Logs a warning message using the ALogger mechanism.
 *
 * @param logger The ALogger instance to use for logging.
 * @param str The message to log.
 * @param className An optional string to specify the class associated with the log message. Defaults to the simple name of the class, or an empty string if it has none.
 *
 * @see ALogger
 */
fun Any.warn(logger: ALogger, str: String, className: String = this::class.simpleName ?: "") {
    // An empty className still keeps the brackets, as "[] str".
    logger.log(LogLevel.WARN, "[$className] $str")
}

package com.velsavio.oneringandroid.logger.base

import com.velsavio.oneringandroid.logger.LogLevel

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

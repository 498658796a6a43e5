package com.velsavio.oneringandroid.logger

import com.velsavio.oneringandroid.logger.base.ALogger

/**
 * Converts an ALogger instance to a LoggerConfiguration instance.
 * This allows access to logger configuration methods through the LoggerConfiguration interface.
 *
 * @return A LoggerConfiguration instance bound to this ALogger.
 */
fun ALogger.asConfig() = object : LoggerConfiguration {
    override fun setEnabled(isEnable: Boolean) = setIsLogEnabled(isEnable)

    override fun setLogLevel(level: LogLevel) {
        // The qualifier is required: an unqualified setLogLevel would call this object's own
        // override and recurse forever.
        this@asConfig.setLogLevel(level)
    }

    override fun setOnLogListener(listener: (LogLevel, String) -> Unit) {
        setOnLog(listener)
    }
}

/**
 * Configuration surface of a logger: on/off, minimum level and a listener that receives every
 * message in place of the system log.
 */
interface LoggerConfiguration {
    fun setEnabled(isEnable: Boolean)

    fun setLogLevel(level: LogLevel)

    fun setOnLogListener(listener: (LogLevel, String) -> Unit)
}

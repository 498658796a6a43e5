package com.velsavio.oneringandroid.logger

/**
 * Log levels in increasing order of importance; a logger drops messages below its level.
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}

package com.velsavio.oneringandroid.network

import com.velsavio.oneringandroid.logger.base.ALogger

/**
 * The logger of the network library, configured through NetworkLoggerConfig.
 */
object NetworkLogger : ALogger("OneRingNetwork")

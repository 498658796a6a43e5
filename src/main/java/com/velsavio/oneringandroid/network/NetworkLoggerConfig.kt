/*
 * Exposes NetworkLogger's on/off switch, level and listener through a single LoggerConfiguration
 * object.
 */
package com.velsavio.oneringandroid.network

import com.velsavio.oneringandroid.logger.LoggerConfiguration
import com.velsavio.oneringandroid.logger.asConfig

object NetworkLoggerConfig : LoggerConfiguration by NetworkLogger.asConfig()

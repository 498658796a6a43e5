package com.velsavio.madsandroidsdk.utils

import com.velsavio.oneringandroid.logger.LogLevel
import com.velsavio.oneringandroid.logger.base.ALogger

object MediationUtils {
    internal object Logger : ALogger("MAdsSDK")

    fun log(level: LogLevel, message: String) {
        Logger.log(level, message)
    }
}

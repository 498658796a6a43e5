/*
 * Loads a classpath properties resource, returning null when it is missing, empty or unreadable.
 */
package com.velsavio.oneringandroid.logger

import java.util.Properties

class LoggerProperties {
    fun readInputProperties(
        classLoader: ClassLoader,
        fileName: String,
    ): Properties? =
        try {
            // A missing resource yields a null stream, which load rejects, and that error is
            // caught and turned into null.
            classLoader.getResourceAsStream(fileName).use { inputStream ->
                val properties = Properties()
                properties.load(inputStream)
                if (properties.isEmpty()) null else properties
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
}

package com.velsavio.madsandroidsdk.mediation

/**
 * Gives one name per network whatever the mediation calls it; unknown names stay as they are.
 */
object NetworkNameMapper {
    fun map(name: String): String {
        val lowercaseName = name.trim().lowercase()
        return Network.entries.find { it.matches(lowercaseName) }?.networkName ?: name
    }
}

package com.velsavio.madsandroidsdk.parameters

/**
 * The maximum ad content rating, with the ids that the plug-in passes.
 */
enum class ContentRating(val id: Int) {
    GENERAL(0),
    PARENTAL_GUIDANCE(1),
    TEEN(2),
    MATURE(3);

    companion object {
        @JvmStatic
        fun getContentRatingFromId(id: Int): ContentRating? = entries.find { it.id == id }
    }
}

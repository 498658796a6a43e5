package com.velsavio.madsandroidsdk.parameters

/**
 * User segment values by name, handed to the mediation at initialization.
 */
class Segmentation private constructor(val values: Map<String, Any>) {

    class Builder {
        private val values = LinkedHashMap<String, Any>()

        fun setString(key: String, value: String) = apply { values[key] = value }

        fun setBool(key: String, value: Boolean) = apply { values[key] = value }

        fun setDouble(key: String, value: Double) = apply { values[key] = value }

        fun setInt(key: String, value: Int) = apply { values[key] = value }

        fun build(): Segmentation = Segmentation(values.toMap())
    }
}

/*
 * STAND-IN for Amazon APS: the mediation that a pre-bid request is made for.
 */
package com.amazon.aps.ads.model

enum class ApsAdNetwork {
    MAX
}

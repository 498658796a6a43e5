/*
 * STAND-IN for the ironSource LevelPlay SDK (see standin.ads.StandInAdNetwork).
 */
package com.ironsource.mediationsdk

import standin.ads.StandInAdNetwork

object IronSource : StandInAdNetwork("ironSource")

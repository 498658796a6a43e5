package com.velsavio.madsandroidsdk.mediations

import com.ironsource.mediationsdk.IronSource
import com.velsavio.madsandroidsdk.base.manager.AMediationManager
import com.velsavio.madsandroidsdk.mediation.Mediation
import com.velsavio.madsandroidsdk.mediation.MediationState

/**
 * ironSource LevelPlay, without Amazon APS.
 */
internal class IronSourceManager(mediationState: MediationState) : AMediationManager(Mediation.IronSource, mediationState) {
    override val network = IronSource
}

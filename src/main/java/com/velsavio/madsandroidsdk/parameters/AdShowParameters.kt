package com.velsavio.madsandroidsdk.parameters

class AdShowParameters private constructor(
    entryPointId: String,
    rewardToken: Map<String, String>?
) : AAdShowParameters(entryPointId, rewardToken) {

    class Builder {
        private var entryPointId: String = ""
        private var rewardToken: Map<String, String>? = null

        fun setEntryPointId(entryPointId: String?) = apply { this.entryPointId = entryPointId.orEmpty() }

        fun setRewardToken(rewardToken: Map<String, String>?) = apply { this.rewardToken = rewardToken?.toMap() }

        fun build(): AdShowParameters = AdShowParameters(entryPointId, rewardToken)
    }
}

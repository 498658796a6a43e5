package com.velsavio.madsandroidsdk.parameters

class AdLoadParameters : AAdLoadParameters()

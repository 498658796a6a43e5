package com.velsavio.madsandroidsdk.privacy

enum class DataProtection {
    None,
    GDPR,
    DoNotSell
}

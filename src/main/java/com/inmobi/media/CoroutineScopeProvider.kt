package com.inmobi.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The background scope of RefreshableProperty's refreshes.
 */
internal object CoroutineScopeProvider {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

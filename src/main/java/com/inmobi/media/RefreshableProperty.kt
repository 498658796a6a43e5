/*
 * A read-only delegate that returns its stored value at once and replaces it with the result of
 * refreshLogic, computed in a background coroutine. The refresh starts at construction when
 * refreshOnCreate is set, and on the first read, or on every read when alwaysRefresh is set.
 */
package com.inmobi.media

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch

internal class RefreshableProperty<V>(
    @Volatile private var value: V,
    private val refreshLogic: () -> V,
    private val alwaysRefresh: Boolean = true,
    refreshOnCreate: Boolean = false
) : ReadOnlyProperty<Any?, V> {
    private var hasRefreshed = false

    private val refreshStarted = AtomicBoolean(false)

    init {
        if (refreshOnCreate) refresh()
    }

    fun refresh() {
        // Only the caller that wins compareAndSet launches the coroutine; refreshStarted is reset
        // when it ends, so a later refresh runs refreshLogic again.
        if (refreshStarted.compareAndSet(false, true)) {
            hasRefreshed = true
            CoroutineScopeProvider.scope.launch {
                try {
                    value = refreshLogic()
                } finally {
                    refreshStarted.set(false)
                }
            }
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        if (alwaysRefresh || !hasRefreshed) {
            refresh()
        }
        // Returns without waiting, so reads made before the coroutine finishes still see the value
        // passed to the constructor.
        return value
    }
}

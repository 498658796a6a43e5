/*
 * Checks that a RefreshableProperty delegate keeps re-running its refresh lambda, polling the
 * delegated value for up to five seconds until it reaches two or more.
 */
package com.inmobi.media

import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertTrue
import org.junit.Test

class RefreshablePropertyTest {
    @Test
    fun alwaysRefreshRefreshesAgainOnLaterReads() {
        val refreshes = AtomicInteger()
        val value: Int by RefreshableProperty(0, { refreshes.incrementAndGet() })
        val deadline = System.currentTimeMillis() + 5000
        while (value < 2 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(value >= 2)
    }
}

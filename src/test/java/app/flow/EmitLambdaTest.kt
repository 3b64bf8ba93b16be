/*
 * Collects a flow whose block runs emitLambda inside coroutineScope and expects exactly one
 * FlowValue of kind 0; FlowData lacks equals, so only that same instance matches.
 */
package app.flow

import app.data.FlowData
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class EmitLambdaTest {
    @Test
    fun emitsOneValueWrappingTheData() {
        val data = FlowData()
        val values = runBlocking { flow { coroutineScope(emitLambda(this@flow, data)) }.toList() }
        assertEquals(listOf(FlowValue(0, data)), values)
    }
}

package app.flow

import app.data.FlowData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Coroutine block that emits a single value wrapping [data] into [c] when run.
fun emitLambda(c: FlowCollector<FlowValue>, data: FlowData): suspend CoroutineScope.() -> Unit = {
    c.emit(FlowValue(0, data))
}

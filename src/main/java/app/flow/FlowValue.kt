package app.flow

import app.data.FlowData

// One value that emitLambda emits: its kind and the data it wraps.
data class FlowValue(val kind: Int, val data: FlowData)

package app.data

// The data that emitLambda wraps into a FlowValue.
class FlowData

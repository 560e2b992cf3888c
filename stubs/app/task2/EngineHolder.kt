// Stands in for CameraX's holder of its camera engine (CameraX is not served): the engine object
// the kind-4 getter hands out.
package app.task2

class EngineHolder(@JvmField val engine: Any)

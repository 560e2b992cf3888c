// Stands in for a piece of CameraX (not served here) under the name its callers use (FocusMeteringAction): the points to meter and when to cancel.
package core

class FocusRequest(val afPoints: List<Any>, val aePoints: List<Any>, val awbPoints: List<Any>, val autoCancelDurationMillis: Long)

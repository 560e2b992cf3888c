// Stands in for a telemetry library's record serializer (not served here).
package serialization

class RecordSerializer(val kind: Int)

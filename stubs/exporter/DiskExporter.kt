// Stands in for a telemetry library's disk buffering (not served here): the storage settings and
// the exporter over a storage writer.
package exporter

import storage.StorageWriter

/** Write window, min file age before reading, max file age for reading (ms). */
class StorageConfig(val maxFileAgeForWriteMillis: Long, val minFileAgeForReadMillis: Long, val maxFileAgeForReadMillis: Long)

class DiskExporter(val writer: StorageWriter)

// Stands in for a telemetry library's disk buffer (not served here): a folder of record files, the
// storage over it and the writer that serializes records into it.
package storage

import exporter.StorageConfig
import serialization.RecordSerializer
import java.io.File

class FolderManager(val folder: File, val config: StorageConfig)

class Storage(val folderManager: FolderManager)

class StorageWriter(val storage: Storage, val serializer: RecordSerializer)

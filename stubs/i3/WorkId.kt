// Stands in for WorkManager's generational work id (WorkGenerationalId, newer than the served
// work-runtime 2.7.1): a work spec's id with its generation.
package i3

class WorkId(val workSpecId: String, val generation: Int)

// Points the plugins' result source at Play services' TaskCompletionSource.
package tasks

typealias ResultSource = com.google.android.gms.tasks.TaskCompletionSource<Any?>

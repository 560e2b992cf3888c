// kotlinx-coroutines' BuildersKt.launch$default under the second name the compiled callers use.
package coroutines

typealias Builders = Launcher

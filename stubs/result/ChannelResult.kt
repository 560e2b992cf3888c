// Stands in for the Flutter engine's MethodChannel.Result under the name these plugins use.
package result

typealias ChannelResult = channel.MethodResult

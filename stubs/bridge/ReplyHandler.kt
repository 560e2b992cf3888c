// The Flutter engine's MethodChannel.Result under the name the messaging plugin uses (the channel
// stand-in's MethodResult).
package bridge

typealias ReplyHandler = channel.MethodResult

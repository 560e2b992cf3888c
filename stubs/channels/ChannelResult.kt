// The Flutter engine's MethodChannel.Result under the name the articles callback uses (the channel
// stand-in's MethodResult).
package channels

typealias ChannelResult = channel.MethodResult

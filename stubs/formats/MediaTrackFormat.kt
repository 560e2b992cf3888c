// Media3's Format under the name the code uses.
package formats

typealias MediaTrackFormat = androidx.media3.common.Format

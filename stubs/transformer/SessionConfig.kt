// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal): what an export writes to and how.
package transformer

class SessionConfig(val exportTarget: Any?, val muxerSettings: Any?, val listener: Any?, val flags: Int, val extra: Any?)

// Stands in for the window library's version record (internal in androidx.window): a parsed
// major.minor.patch version with its description.
package version

data class Version(val description: String, val major: Int, val minor: Int, val patch: Int)

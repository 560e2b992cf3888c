// Stands in for Firebase's LibraryVersion (firebase-common is not on this build's class path).
package versions

data class LibraryVersion(val libraryName: String, val version: String)

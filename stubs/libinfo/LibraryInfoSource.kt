// Stands in for Firebase's library-version source (firebase-common is not on this build's class
// path): which value it reads (8 target SDK, 9 min SDK, 10 form factor, else installer).
package libinfo

class LibraryInfoSource(@JvmField val kind: Int)

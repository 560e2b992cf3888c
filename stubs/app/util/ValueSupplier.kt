// Stands in for Glide's GlideSuppliers.GlideSupplier under the name the code uses.
package app.util

fun interface ValueSupplier {
    fun get(): Any?
}

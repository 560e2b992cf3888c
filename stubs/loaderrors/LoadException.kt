package loaderrors

/** Glide's load failure under the name its callers use. */
typealias LoadException = com.bumptech.glide.load.engine.GlideException

package targets

/** Glide's request target under the name its callers use. */
typealias ImageTarget<R> = com.bumptech.glide.request.target.Target<R>

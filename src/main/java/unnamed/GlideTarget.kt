package unnamed

/** Glide's load target. */
typealias GlideTarget<R> = com.bumptech.glide.request.target.Target<R>

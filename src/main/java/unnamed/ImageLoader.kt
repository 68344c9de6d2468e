package unnamed

/** Glide, the image loader (ImageLoader.with(context)). */
typealias ImageLoader = com.bumptech.glide.Glide

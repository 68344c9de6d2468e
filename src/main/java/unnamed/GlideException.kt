package unnamed

/** Glide's load failure. */
typealias GlideException = com.bumptech.glide.load.engine.GlideException

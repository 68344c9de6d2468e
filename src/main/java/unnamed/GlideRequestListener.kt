package unnamed

/** A Glide request listener; being a RequestListener, it is passed to listener(). */
interface GlideRequestListener<R> : com.bumptech.glide.request.RequestListener<R>

/*
 * Contract for building an ad loader for a given ad spot.
 */
package unnamed

interface AdLoaderFactory {
  fun createAdLoader(adspotId: String): AdLoader<*>
}

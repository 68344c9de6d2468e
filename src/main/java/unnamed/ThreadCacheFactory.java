/*
 * Builds a new ThreadCache, the graph's date formatter, from the Context provider on each get()
 * call; no instance is kept between calls.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ThreadCache for JioMessageComponent. */
public final class ThreadCacheFactory implements Factory<ThreadCache> {
  private final Provider<Context> p0;

  public ThreadCacheFactory(Provider<Context> p0) {
    this.p0 = p0;
  }

  @Override
  public ThreadCache get() {
    return new ThreadCache(p0.get());
  }

  public static ThreadCacheFactory create(Provider<Context> p0) {
    return new ThreadCacheFactory(p0);
  }
}

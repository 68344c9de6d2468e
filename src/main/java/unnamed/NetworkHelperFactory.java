/*
 * Builds a fresh SendQueuedMessage on every get(), asking the held provider for its
 * MessageRepository at that call rather than when the factory is made.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SendQueuedMessage (the graph's NetworkHelper) for JioMessageComponent. */
public final class NetworkHelperFactory implements Factory<SendQueuedMessage> {
  private final Provider<MessageRepository> p0;

  public NetworkHelperFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public SendQueuedMessage get() {
    return new SendQueuedMessage(p0.get());
  }

  /**
   * Only wraps the provider; nothing is built until get().
   */
  public static NetworkHelperFactory create(Provider<MessageRepository> p0) {
    return new NetworkHelperFactory(p0);
  }
}

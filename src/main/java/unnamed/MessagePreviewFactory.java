/*
 * Builds a MessageDetailsBuilder from three providers: a context, a thread cache and a
 * subscription manager. The constructor only stores the providers; nothing is resolved until get
 * is called.
 */
package unnamed;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MessageDetailsBuilder (the graph's MessagePreview) for JioMessageComponent. */
public final class MessagePreviewFactory implements Factory<MessageDetailsBuilder> {
  private final Provider<Context> p0;
  private final Provider<ThreadCache> p1;
  private final Provider<SubscriptionManager2> p2;

  public MessagePreviewFactory(Provider<Context> p0, Provider<ThreadCache> p1, Provider<SubscriptionManager2> p2) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
  }

  @Override
  public MessageDetailsBuilder get() {
    // Calls each provider and constructs a new builder on every call.
    return new MessageDetailsBuilder(p0.get(), p1.get(), p2.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static MessagePreviewFactory create(Provider<Context> p0, Provider<ThreadCache> p1, Provider<SubscriptionManager2> p2) {
    return new MessagePreviewFactory(p0, p1, p2);
  }
}

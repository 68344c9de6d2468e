/*
 * Supplies UpdateRcsContact to the graph. Each one is built around the MessageRepository that the
 * provider returns at that moment.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides UpdateRcsContact (the graph's SimStateHelper) for JioMessageComponent. */
public final class SimStateHelperFactory implements Factory<UpdateRcsContact> {
  private final Provider<MessageRepository> p0;

  public SimStateHelperFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public UpdateRcsContact get() {
    // Each call makes a new UpdateRcsContact, so callers get no single shared instance from this
    // factory.
    return new UpdateRcsContact(p0.get());
  }

  public static SimStateHelperFactory create(Provider<MessageRepository> p0) {
    return new SimStateHelperFactory(p0);
  }
}

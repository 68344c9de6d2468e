package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SimStateHelper for JioMessageComponent. */
public final class SimStateHelperFactory implements Factory<SimStateHelper> {
  private final Provider<MessageRepository> p0;

  public SimStateHelperFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public SimStateHelper get() {
    return new SimStateHelper(p0.get());
  }

  public static SimStateHelperFactory create(Provider<MessageRepository> p0) {
    return new SimStateHelperFactory(p0);
  }
}

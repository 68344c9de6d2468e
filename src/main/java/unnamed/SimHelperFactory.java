package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SimHelper for JioMessageComponent. */
public final class SimHelperFactory implements Factory<SimHelper> {
  private final Provider<MessageRepository> p0;

  public SimHelperFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public SimHelper get() {
    return new SimHelper(p0.get());
  }

  public static SimHelperFactory create(Provider<MessageRepository> p0) {
    return new SimHelperFactory(p0);
  }
}

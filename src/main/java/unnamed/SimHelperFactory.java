/*
 * Supplies UpdateRcsConfig to the graph. Every get() returns a newly constructed instance built
 * with no arguments.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides UpdateRcsConfig (the graph's SimHelper) for JioMessageComponent. */
public final class SimHelperFactory implements Factory<UpdateRcsConfig> {
  private final Provider<MessageRepository> p0;

  public SimHelperFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public UpdateRcsConfig get() {
    return new UpdateRcsConfig();
  }

  /**
   * Static entry for wiring. It stores the MessageRepository provider it is given.
   */
  public static SimHelperFactory create(Provider<MessageRepository> p0) {
    return new SimHelperFactory(p0);
  }
}

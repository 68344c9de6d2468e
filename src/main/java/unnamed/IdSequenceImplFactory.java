/*
 * A factory with no inputs: each get() constructs a separate TimeSequenceGenerator.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides TimeSequenceGenerator for JioMessageComponent. */
public final class IdSequenceImplFactory implements Factory<TimeSequenceGenerator> {

  public IdSequenceImplFactory() {
  }

  @Override
  public TimeSequenceGenerator get() {
    return new TimeSequenceGenerator();
  }

  /**
   * Returns a new factory on each call; nothing is shared.
   */
  public static IdSequenceImplFactory create() {
    return new IdSequenceImplFactory();
  }
}

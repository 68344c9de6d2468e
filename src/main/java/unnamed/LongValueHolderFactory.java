/*
 * Takes no providers. Each get() builds a new LongValueHolder with its no-argument constructor,
 * and create() returns a new factory each time.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides LongValueHolder for JioMessageComponent. */
public final class LongValueHolderFactory implements Factory<LongValueHolder> {

  public LongValueHolderFactory() {
  }

  @Override
  public LongValueHolder get() {
    return new LongValueHolder();
  }

  public static LongValueHolderFactory create() {
    return new LongValueHolderFactory();
  }
}

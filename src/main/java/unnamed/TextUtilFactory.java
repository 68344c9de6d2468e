/*
 * Builds a new PhoneNumberFilter on every get() call; it needs no dependencies, so the factory
 * holds no providers.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides PhoneNumberFilter for JioMessageComponent. */
public final class TextUtilFactory implements Factory<PhoneNumberFilter> {

  public TextUtilFactory() {
  }

  @Override
  public PhoneNumberFilter get() {
    return new PhoneNumberFilter();
  }

  public static TextUtilFactory create() {
    return new TextUtilFactory();
  }
}

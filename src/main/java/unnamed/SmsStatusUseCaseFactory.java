/*
 * Stores one MessageRepository provider and builds a new SmsStatusUseCase from its current value
 * on every get(). create() is a static equivalent of the constructor.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides SmsStatusUseCase for JioMessageComponent. */
public final class SmsStatusUseCaseFactory implements Factory<SmsStatusUseCase> {
  private final Provider<MessageRepository> p0;

  public SmsStatusUseCaseFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public SmsStatusUseCase get() {
    return new SmsStatusUseCase(p0.get());
  }

  public static SmsStatusUseCaseFactory create(Provider<MessageRepository> p0) {
    return new SmsStatusUseCaseFactory(p0);
  }
}

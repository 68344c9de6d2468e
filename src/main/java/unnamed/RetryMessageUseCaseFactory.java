/*
 * Supplies a new ResendSmsUseCase at each get, built on the MessageRepository read from its
 * provider then; the factory keeps no instance, so each caller gets its own use case.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ResendSmsUseCase (the graph's RetryMessageUseCase) for JioMessageComponent. */
public final class RetryMessageUseCaseFactory implements Factory<ResendSmsUseCase> {
  private final Provider<MessageRepository> p0;

  public RetryMessageUseCaseFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public ResendSmsUseCase get() {
    return new ResendSmsUseCase(p0.get());
  }

  public static RetryMessageUseCaseFactory create(Provider<MessageRepository> p0) {
    return new RetryMessageUseCaseFactory(p0);
  }
}

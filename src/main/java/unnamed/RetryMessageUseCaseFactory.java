package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides RetryMessageUseCase for JioMessageComponent. */
public final class RetryMessageUseCaseFactory implements Factory<RetryMessageUseCase> {
  private final Provider<MessageRepository> p0;

  public RetryMessageUseCaseFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public RetryMessageUseCase get() {
    return new RetryMessageUseCase(p0.get());
  }

  public static RetryMessageUseCaseFactory create(Provider<MessageRepository> p0) {
    return new RetryMessageUseCaseFactory(p0);
  }
}

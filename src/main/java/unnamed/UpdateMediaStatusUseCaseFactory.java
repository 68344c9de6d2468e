/*
 * Builds a new ComposeParamsUseCase from the MessageRepository provider each time get() is called.
 * The repository is read from the provider per call, and the factory keeps no instance.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides ComposeParamsUseCase for JioMessageComponent. */
public final class UpdateMediaStatusUseCaseFactory implements Factory<ComposeParamsUseCase> {
  private final Provider<MessageRepository> p0;

  public UpdateMediaStatusUseCaseFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public ComposeParamsUseCase get() {
    return new ComposeParamsUseCase(p0.get());
  }

  public static UpdateMediaStatusUseCaseFactory create(Provider<MessageRepository> p0) {
    return new UpdateMediaStatusUseCaseFactory(p0);
  }
}

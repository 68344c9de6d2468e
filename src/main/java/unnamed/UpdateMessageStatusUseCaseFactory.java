/*
 * Builds a new MarkStatusUseCase around the current MessageRepository from its provider on each
 * get() call; create is the static form of the constructor.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides MarkStatusUseCase for JioMessageComponent. */
public final class UpdateMessageStatusUseCaseFactory implements Factory<MarkStatusUseCase> {
  private final Provider<MessageRepository> p0;

  public UpdateMessageStatusUseCaseFactory(Provider<MessageRepository> p0) {
    this.p0 = p0;
  }

  @Override
  public MarkStatusUseCase get() {
    return new MarkStatusUseCase(p0.get());
  }

  public static UpdateMessageStatusUseCaseFactory create(Provider<MessageRepository> p0) {
    return new UpdateMessageStatusUseCaseFactory(p0);
  }
}

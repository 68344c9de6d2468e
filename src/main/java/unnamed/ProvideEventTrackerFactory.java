/*
 * Supplies the EventTracker2 binding straight from the module's provideMessageHelper; with no
 * provider dependencies, get() just calls provide() on the stored module.
 */
package unnamed;

import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger-style factory over AppModule.provideMessageHelper. */
public final class ProvideEventTrackerFactory implements Factory<EventTracker2> {
  private final AppModule module;

  public ProvideEventTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventTracker2 get() {
    return provide(module);
  }

  public static ProvideEventTrackerFactory create(AppModule module) {
    return new ProvideEventTrackerFactory(module);
  }

  public static EventTracker2 provide(AppModule module) {
    // A null EventTracker2 from the module surfaces here as NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideMessageHelper());
  }
}

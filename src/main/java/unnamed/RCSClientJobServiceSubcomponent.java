/*
 * Builds the injector for one RCSClientJobService; the Builder is seeded with the service instance
 * before build.
 */
package unnamed;

import com.galsavik.messages.job.RCSClientJobService;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects RCSClientJobService; JioMessageComponent implements it. */
@Subcomponent
public interface RCSClientJobServiceSubcomponent extends AndroidInjector<RCSClientJobService> {
  /**
   * Dagger generates this Builder's implementation.
   */
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<RCSClientJobService> {}
}

/*
 * Declares the injector for BotRetryJobService with no modules of its own; the nested Builder
 * takes the service instance and builds the injector.
 */
package unnamed;

import com.galsavik.messages.job.BotRetryJobService;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects BotRetryJobService; JioMessageComponent implements it. */
@Subcomponent
public interface BotRetryJobServiceSubcomponent extends AndroidInjector<BotRetryJobService> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BotRetryJobService> {}
}

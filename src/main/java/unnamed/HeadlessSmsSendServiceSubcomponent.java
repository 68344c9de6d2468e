/*
 * Declares the dagger-android subcomponent that fills a HeadlessSmsSendService's injected fields.
 */
package unnamed;

import com.galsavik.messages.service.HeadlessSmsSendService;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects HeadlessSmsSendService; JioMessageComponent implements it. */
@Subcomponent
public interface HeadlessSmsSendServiceSubcomponent extends AndroidInjector<HeadlessSmsSendService> {
  /**
   * The builder is seeded with the service instance before building.
   */
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<HeadlessSmsSendService> {}
}

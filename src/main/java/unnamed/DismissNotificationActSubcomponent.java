/*
 * Declares the dagger-android subcomponent that fills a DismissNotificationAct's injected fields.
 */
package unnamed;

import com.galsavik.messages.parser.DismissNotificationAct;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects DismissNotificationAct; JioMessageComponent implements it. */
@Subcomponent
public interface DismissNotificationActSubcomponent extends AndroidInjector<DismissNotificationAct> {
  /**
   * The builder is seeded with the DismissNotificationAct instance before building.
   */
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<DismissNotificationAct> {}
}

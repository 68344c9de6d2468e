/*
 * Declares the dagger-android subcomponent that fills a GroupForwardActivity's injected fields.
 */
package unnamed;

import com.galsavik.messages.messages.group.GroupForwardActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects GroupForwardActivity; JioMessageComponent implements it. */
@Subcomponent
public interface GroupForwardActivitySubcomponent extends AndroidInjector<GroupForwardActivity> {
  /**
   * The builder is seeded with the activity instance before building.
   */
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<GroupForwardActivity> {}
}

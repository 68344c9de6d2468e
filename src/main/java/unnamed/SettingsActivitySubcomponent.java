/*
 * Lets dagger-android inject a SettingsActivity. It installs no module, so the activity gets only
 * bindings that the parent graph already has.
 */
package unnamed;

import com.galsavik.messages.messages.settings.SettingsActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SettingsActivity; JioMessageComponent implements it. */
@Subcomponent
public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {}
}

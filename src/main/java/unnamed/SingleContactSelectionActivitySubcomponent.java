/*
 * Lets dagger-android inject a SingleContactSelectionActivity. It installs
 * SingleContactSelectionModule, so the intent-derived strings and the view model binding exist
 * only inside this subcomponent.
 */
package unnamed;

import com.galsavik.messages.messages.compose.SingleContactSelectionActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SingleContactSelectionActivity; JioMessageComponent implements it. */
@Subcomponent(modules = SingleContactSelectionModule.class)
public interface SingleContactSelectionActivitySubcomponent extends AndroidInjector<SingleContactSelectionActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SingleContactSelectionActivity> {}
}

/*
 * Declares the injector subcomponent for JioMessageActivity, configured by JioMessageModule. Its
 * Builder, an AndroidInjector.Builder, takes the activity before the injector is built.
 */
package unnamed;

import com.galsavik.messages.main.JioMessageActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects JioMessageActivity; JioMessageComponent implements it. */
@Subcomponent(modules = JioMessageModule.class)
public interface JioMessageActivitySubcomponent extends AndroidInjector<JioMessageActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<JioMessageActivity> {}
}

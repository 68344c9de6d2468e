/*
 * Lets dagger-android build an injector for SMSInfoActivity with no extra modules; its nested
 * Builder, an AndroidInjector.Builder, takes the activity as the instance to inject.
 */
package unnamed;

import com.galsavik.messages.messages.info.SMSInfoActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SMSInfoActivity; JioMessageComponent implements it. */
@Subcomponent
public interface SMSInfoActivitySubcomponent extends AndroidInjector<SMSInfoActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SMSInfoActivity> {}
}

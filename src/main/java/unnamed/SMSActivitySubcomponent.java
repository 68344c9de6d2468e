/*
 * Lets dagger-android inject an SMSActivity with the bindings SmsModule adds; the nested Builder,
 * an AndroidInjector.Builder, receives the activity instance and builds the injector.
 */
package unnamed;

import com.galsavik.messages.messages.compose.SMSActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SMSActivity; JioMessageComponent implements it. */
@Subcomponent(modules = SmsModule.class)
public interface SMSActivitySubcomponent extends AndroidInjector<SMSActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SMSActivity> {}
}

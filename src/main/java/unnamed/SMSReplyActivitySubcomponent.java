/*
 * Lets dagger-android inject an SMSReplyActivity with the bindings SmsReplyModule adds; the nested
 * Builder, an AndroidInjector.Builder, takes the activity as the instance to inject.
 */
package unnamed;

import com.galsavik.messages.messages.reply.SMSReplyActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SMSReplyActivity; JioMessageComponent implements it. */
@Subcomponent(modules = SmsReplyModule.class)
public interface SMSReplyActivitySubcomponent extends AndroidInjector<SMSReplyActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SMSReplyActivity> {}
}

/*
 * Lets dagger-android inject a SmsReceiverNotDefaultApp. Without modules of its own, it uses the
 * parent graph's bindings and the receiver instance handed to its builder.
 */
package unnamed;

import com.galsavik.messages.messager.SmsReceiverNotDefaultApp;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SmsReceiverNotDefaultApp; JioMessageComponent implements it. */
@Subcomponent
public interface SmsReceiverNotDefaultAppSubcomponent extends AndroidInjector<SmsReceiverNotDefaultApp> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SmsReceiverNotDefaultApp> {}
}

/*
 * Lets dagger-android inject a SmsChangedReceiver. No modules are installed, so it draws only on
 * the parent graph's bindings and the seeded receiver.
 */
package unnamed;

import com.galsavik.messages.messager.SmsChangedReceiver;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SmsChangedReceiver; JioMessageComponent implements it. */
@Subcomponent
public interface SmsChangedReceiverSubcomponent extends AndroidInjector<SmsChangedReceiver> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SmsChangedReceiver> {}
}

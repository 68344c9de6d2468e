package unnamed;

import com.galsavik.messages.messager.SmsReceiver;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SmsReceiver; JioMessageComponent implements it. */
@Subcomponent
public interface SmsReceiverSubcomponent extends AndroidInjector<SmsReceiver> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SmsReceiver> {}
}

/*
 * Declares the dagger-android subcomponent that fills a DataSmsReceiver's injected fields.
 */
package unnamed;

import com.galsavik.messages.messager.DataSmsReceiver;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects DataSmsReceiver; JioMessageComponent implements it. */
@Subcomponent
public interface DataSmsReceiverSubcomponent extends AndroidInjector<DataSmsReceiver> {
  /**
   * The builder is seeded with the receiver instance before building.
   */
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<DataSmsReceiver> {}
}

/*
 * Builds a new RecipientPickerViewModel on each get call from a Long, an EventTracker2 and a
 * ConversationApi. The three values are read from their providers at call time and passed in that
 * order.
 */
package unnamed;

import com.galsavik.messages.util.EventTracker2;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger-style factory: provides RecipientPickerViewModel for JioMessageComponent. */
public final class BroadcastGroupViewModelFactory implements Factory<RecipientPickerViewModel> {
  private final Provider<Long> p0;
  private final Provider<EventTracker2> p1;
  private final Provider<ConversationApi> p2;

  public BroadcastGroupViewModelFactory(Provider<Long> p0, Provider<EventTracker2> p1, Provider<ConversationApi> p2) {
    this.p0 = p0;
    this.p1 = p1;
    this.p2 = p2;
  }

  @Override
  public RecipientPickerViewModel get() {
    // Because the Long provider is queried on each call, every view model gets whatever value that
    // provider yields at that moment.
    return new RecipientPickerViewModel(p0.get(), p1.get(), p2.get());
  }

  public static BroadcastGroupViewModelFactory create(Provider<Long> p0, Provider<EventTracker2> p1, Provider<ConversationApi> p2) {
    return new BroadcastGroupViewModelFactory(p0, p1, p2);
  }
}

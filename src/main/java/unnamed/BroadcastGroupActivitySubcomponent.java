/*
 * Declares the injector for BroadcastGroupActivity and installs the BroadcastGroupHelper module,
 * whose bindings join those used to inject it; the Builder takes the activity instance.
 */
package unnamed;

import com.galsavik.messages.messages.group.BroadcastGroupActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects BroadcastGroupActivity; JioMessageComponent implements it. */
@Subcomponent(modules = BroadcastGroupHelper.class)
public interface BroadcastGroupActivitySubcomponent extends AndroidInjector<BroadcastGroupActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BroadcastGroupActivity> {}
}

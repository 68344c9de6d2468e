/*
 * Lets dagger-android inject MessageInfoActivity: the framework calls the nested Builder, an
 * AndroidInjector.Builder, to create the injector before inject runs.
 */
package unnamed;

import com.galsavik.messages.messages.group.MessageInfoActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects MessageInfoActivity; JioMessageComponent implements it. */
@Subcomponent
public interface MessageInfoActivitySubcomponent extends AndroidInjector<MessageInfoActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MessageInfoActivity> {}
}

package unnamed;

import com.galsavik.messages.group.CreateGroup;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects CreateGroup; JioMessageComponent implements it. */
@Subcomponent
public interface CreateGroupSubcomponent extends AndroidInjector<CreateGroup> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CreateGroup> {}
}

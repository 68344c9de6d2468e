package unnamed;

import com.galsavik.messages.messages.sync.SyncActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SyncActivity; JioMessageComponent implements it. */
@Subcomponent
public interface SyncActivitySubcomponent extends AndroidInjector<SyncActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SyncActivity> {}
}

package unnamed;

import com.galsavik.messages.parser.RMR;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects RMR; JioMessageComponent implements it. */
@Subcomponent
public interface RMRSubcomponent extends AndroidInjector<RMR> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<RMR> {}
}

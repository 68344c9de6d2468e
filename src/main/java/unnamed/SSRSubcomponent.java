package unnamed;

import com.galsavik.messages.parser.SSR;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SSR; JioMessageComponent implements it. */
@Subcomponent
public interface SSRSubcomponent extends AndroidInjector<SSR> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SSR> {}
}

package unnamed;

import com.galsavik.messages.parser.MRR;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects MRR; JioMessageComponent implements it. */
@Subcomponent
public interface MRRSubcomponent extends AndroidInjector<MRR> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<MRR> {}
}

package unnamed;

import com.galsavik.messages.parser.SDR;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SDR; JioMessageComponent implements it. */
@Subcomponent
public interface SDRSubcomponent extends AndroidInjector<SDR> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SDR> {}
}

package unnamed;

import com.galsavik.messages.parser.DMR;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects DMR; JioMessageComponent implements it. */
@Subcomponent
public interface DMRSubcomponent extends AndroidInjector<DMR> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<DMR> {}
}

package unnamed;

import com.galsavik.messages.parser.SPCR;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects SPCR; JioMessageComponent implements it. */
@Subcomponent
public interface SPCRSubcomponent extends AndroidInjector<SPCR> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<SPCR> {}
}

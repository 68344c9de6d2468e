package unnamed;

import com.galsavik.messages.main.BotActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects BotActivity; JioMessageComponent implements it. */
@Subcomponent
public interface BotActivitySubcomponent extends AndroidInjector<BotActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<BotActivity> {}
}

package unnamed;

import com.galsavik.messages.parser.CopyOtpAct;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects CopyOtpAct; JioMessageComponent implements it. */
@Subcomponent
public interface CopyOtpActSubcomponent extends AndroidInjector<CopyOtpAct> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CopyOtpAct> {}
}

/*
 * Declares the injector for CellIdInfoService. Its nested Builder, an AndroidInjector.Builder,
 * creates this subcomponent for one service instance, which is then injected.
 */
package unnamed;

import com.galsavik.messages.job.CellIdInfoService;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** dagger-android subcomponent that injects CellIdInfoService; JioMessageComponent implements it. */
@Subcomponent
public interface CellIdInfoServiceSubcomponent extends AndroidInjector<CellIdInfoService> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CellIdInfoService> {}
}

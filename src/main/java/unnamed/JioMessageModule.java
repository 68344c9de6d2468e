package unnamed;

import androidx.lifecycle.ViewModel;
import dagger.Module;
import dagger.Provides;

/** Module of the JioMessageActivity subcomponent: the view model binding. */
@Module
public final class JioMessageModule {
  @Provides
  public ViewModel provideViewModel(ConversationListPresenter viewModel) {
    return viewModel;
  }
}

/*
 * Turns the launching intent into values for the contact-selection screen and exposes
 * ContactSearchPresenter as its ViewModel. Each method receives the activity that the subcomponent
 * was built with.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import com.galsavik.messages.messages.compose.SingleContactSelectionActivity;
import dagger.Module;
import dagger.Provides;

/** Module of the SingleContactSelectionActivity subcomponent: the intent extras "query" and "address" and the view model binding. */
@Module
public final class SingleContactSelectionModule {
  @Provides
  public String provideQuery(SingleContactSelectionActivity activity) {
    // An intent without a "query" extra yields "" rather than null.
    return activity.getIntent().getStringExtra("query") == null ? "" : activity.getIntent().getStringExtra("query");
  }

  @Provides
  public String provideAddress(SingleContactSelectionActivity activity) {
    return activity.getIntent().getStringExtra("address") == null ? "" : activity.getIntent().getStringExtra("address");
  }

  @Provides
  public ViewModel provideViewModel(ContactSearchPresenter viewModel) {
    return viewModel;
  }
}

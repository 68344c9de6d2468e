package unnamed;

import androidx.lifecycle.ViewModel;
import com.galsavik.messages.group.ContactSelectionActivity;
import dagger.Module;
import dagger.Provides;

/** Module of the ContactSelectionActivity subcomponent: the intent extras "query" and "address" and the view model binding. */
@Module
public final class ContactSelectionModule {
  @Provides
  public String provideQuery(ContactSelectionActivity activity) {
    return activity.getIntent().getStringExtra("query") == null ? "" : activity.getIntent().getStringExtra("query");
  }

  @Provides
  public String provideAddress(ContactSelectionActivity activity) {
    return activity.getIntent().getStringExtra("address") == null ? "" : activity.getIntent().getStringExtra("address");
  }

  @Provides
  public ViewModel provideViewModel(ContactSuggestionsPresenter viewModel) {
    return viewModel;
  }
}

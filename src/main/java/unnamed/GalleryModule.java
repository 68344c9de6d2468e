package unnamed;

import androidx.lifecycle.ViewModel;
import com.galsavik.messages.gallery.GalleryActivity;
import dagger.Module;
import dagger.Provides;

/** Module of the GalleryActivity subcomponent: the intent extra "partId" (IntentNavigator puts it) and the view model binding. */
@Module
public final class GalleryModule {
  @Provides
  public Long providePartId(GalleryActivity activity) {
    return activity.getIntent().getLongExtra("partId", 0L);
  }

  @Provides
  public ViewModel provideViewModel(ChatPartPresenter viewModel) {
    return viewModel;
  }
}

package unnamed;

import androidx.lifecycle.ViewModel;
import com.galsavik.messages.messages.compose.SMSActivity;
import dagger.Module;
import dagger.Provides;

/** Module of the SMSActivity subcomponent: the intent extras and the view model binding. */
@Module
public final class SmsModule {
  @Provides
  public String provideAddress(SMSActivity activity) {
    return activity.getIntent().getStringExtra("address") == null ? "" : activity.getIntent().getStringExtra("address");
  }

  @Provides
  public Long provideThreadId(SMSActivity activity) {
    return activity.getIntent().getLongExtra("threadId", 0L);
  }

  @Provides
  public String provideBody(SMSActivity activity) {
    return activity.getIntent().getStringExtra("body") == null ? "" : activity.getIntent().getStringExtra("body");
  }

  @Provides
  public java.util.List<android.net.Uri> provideSharedMedia(SMSActivity activity) {
    return activity.getIntent().getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM) == null ? java.util.Collections.<android.net.Uri>emptyList() : activity.getIntent().<android.net.Uri>getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM);
  }

  @Provides
  public String provideSubject(SMSActivity activity) {
    return activity.getIntent().getStringExtra("subject") == null ? "" : activity.getIntent().getStringExtra("subject");
  }

  @Provides
  public ViewModel provideViewModel(SmsViewModel viewModel) {
    return viewModel;
  }
}

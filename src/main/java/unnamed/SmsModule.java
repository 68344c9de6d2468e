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
    android.content.Intent intent = activity.getIntent();
    // sms:/smsto: intents name the recipients in their Uri (a query part after '?' is not one)
    String address = intent.getStringExtra("address") != null ? intent.getStringExtra("address")
        : intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
    return address == null ? "" : address.split("\\?")[0];
  }

  @Provides
  public Long provideThreadId(SMSActivity activity) {
    return activity.getIntent().getLongExtra("threadId", 0L);
  }

  @Provides
  public String provideBody(SMSActivity activity) {
    android.content.Intent intent = activity.getIntent();
    // The screen's openers put the text under these keys: sms:/smsto: intents, compose and bot compose, shared files
    String body = intent.getStringExtra("sms_body") != null ? intent.getStringExtra("sms_body")
        : intent.getStringExtra(android.content.Intent.EXTRA_TEXT) != null ? intent.getStringExtra(android.content.Intent.EXTRA_TEXT)
        : intent.getStringExtra("smsBody");
    return body == null ? "" : body;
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

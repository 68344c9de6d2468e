package unnamed;

import androidx.lifecycle.ViewModel;
import com.galsavik.messages.messages.reply.SMSReplyActivity;
import dagger.Module;
import dagger.Provides;

/** Module of the SMSReplyActivity subcomponent: the intent extra "threadId" and the view model binding. */
@Module
public final class SmsReplyModule {
  @Provides
  public Long provideThreadId(SMSReplyActivity activity) {
    return activity.getIntent().getLongExtra("threadId", 0L);
  }

  @Provides
  public ViewModel provideViewModel(SmsReplyViewModel viewModel) {
    return viewModel;
  }
}

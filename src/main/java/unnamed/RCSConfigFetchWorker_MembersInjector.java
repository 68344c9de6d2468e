package unnamed;

import com.galsavik.messages.job.RCSConfigFetchWorker;

/** Dagger-style members injector: sets the @Inject fields of RCSConfigFetchWorker. */
public final class RCSConfigFetchWorker_MembersInjector {
  private RCSConfigFetchWorker_MembersInjector() {}

  public static void injectRcsRegistration(RCSConfigFetchWorker instance, RcsRegistrationManager value) {
    instance.rcsClient = value;
  }
}

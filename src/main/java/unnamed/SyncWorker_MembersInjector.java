package unnamed;

/** Dagger-style members injector: sets the @Inject fields of SyncWorker. */
public final class SyncWorker_MembersInjector {
  private SyncWorker_MembersInjector() {}

  public static void injectSyncController(SyncWorker instance, SyncController value) {
    instance.syncController = value;
  }
}

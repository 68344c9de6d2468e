package unnamed;

/** Dagger-style members injector: sets the presenter of SyncFragment (the graph's sync screen). */
public final class SyncWorker_MembersInjector {
  private SyncWorker_MembersInjector() {}

  public static void injectSyncController(SyncFragment instance, SyncViewModel value) {
    instance.presenter = value;
  }
}

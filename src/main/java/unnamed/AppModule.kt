/*
 * Dagger module that supplies the Application as the Context, its ContentResolver,
 * RxSharedPreferences and a hand-built EventTracker2, and maps many implementation classes to the
 * interfaces the rest of the code injects. None of its methods carries a scope annotation, so
 * Dagger calls each one again for every injection request and nothing made here is shared between
 * requests.
 */
package unnamed

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.galsavik.messages.util.EventTracker
import com.galsavik.messages.util.EventTracker2
import dagger.Module
import dagger.Provides

@Module
class AppModule(private var application: Application) {

    /**
     * Assembles the tracking pair by hand rather than from the graph: a CleverTapAPI default
     * instance, an AdvertisingIdClient and an AppPrefs feed an AnalyticsEventSender, while
     * EventTracker reads the same AppPrefs.
     */
    @Provides
    fun provideMessageHelper(): EventTracker2 {
        val mCaptor = com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(application)
        val mAdIdClient = AdvertisingIdClient(application)
        // This RxSharedPreferences is separate from the one provideSharedPreferences returns,
        // though both wrap the same default SharedPreferences of the Application.
        val preferencesFactory = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(application))
        val mPrefs = AppPrefs(preferencesFactory)

        // eventTracker and eventSender share the single mPrefs instance built above.
        var eventTracker = EventTracker(mPrefs)
        var eventSender = AnalyticsEventSender(mAdIdClient,mCaptor, mPrefs)
        return EventTracker2(eventTracker,eventSender)
    }

    /**
     * Context comes from provideContext, so this is always the Application's resolver.
     */
    @Provides
    fun provideContentResolver(context: Context): ContentResolver {
        return context.contentResolver
    }


    /**
     * Every Context request gets the Application itself, so consumers never receive an Activity
     * context.
     */
    @Provides
    fun provideContext(): Context {
        return application
    }

    @Provides
    fun provideSharedPreferences(context: Context): RxSharedPreferences {
        return RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
    }

    /**
     * This and the following bind methods only return their argument as its interface type; Dagger
     * must be able to build each argument type for the graph to compile.
     */
    @Provides
    fun bindManager(manager: LongValueHolder): ActiveConversationManager {
        return manager
    }

    @Provides
    fun bindListener(listener: ContactsObserverRepo): AdLoaderFactory {
        return listener
    }

    @Provides
    fun bindRepository(repository: ContactRepository): ConversationSource {
        return repository
    }

    @Provides
    fun bindConversationRepository(repository: ConversationRepositoryImpl): ConversationApi {
        return repository
    }


    @Provides
    fun bindContactMapper(mapper: ContactsDataSource): ContactCursorProvider {
        return mapper
    }

    @Provides
    fun bindConversationMapper(mapper: ConversationDataSource): ConversationCursorProvider {
        return mapper
    }

    @Provides
    fun bindMessageMapper(mapper: MessageDataSource): MessageCursorSource {
        return  mapper
    }

    @Provides
    fun bindPartMapper(mapper: MmsPartProvider): MessageCursorMapper {
        return mapper
    }

    @Provides
    fun bindAddressMapper(mapper: CanonicalAddressProvider): CursorQuery {
        return mapper
    }

    @Provides
    fun bindNotificationManager(manager: NotificationManager3Impl): NotificationManager3 {
        return manager
    }

    @Provides
    fun bindIdSequence(manager: TimeSequenceGenerator): IdSequence {
        return manager
    }

    @Provides
    fun bindMessageRepository(repository: ChatMessageRepository): MessageRepository {
        return repository
    }

      @Provides
    fun bindMessageNotifier(manager: MessageNotifier):NotificationManager2 {
        return manager
    }

      @Provides
    fun bindDataRepository(repository: DataRepositoryImpl): DataRepository {
        return repository
    }

            @Provides
        fun bindPermissionManager(manager: PermissionChecker): PermissionManager {
            return manager
        }

          @Provides
          fun bindRecentContactRepository(repository: RecentContactRepositoryImpl): RecentContactRepository {
              return repository
          }

              @Provides
          fun bindSyncManager(repository: SyncManagerImpl): SyncManager {
              return repository
          }

    /**
     * Lets consumers of ViewModelProvider receive the app's ViewModelFactory through the standard
     * Factory type.
     */
    @Provides
    fun provideViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory {
        return factory
    }
}

package unnamed

import com.galsavik.messages.JioMessageApplication

object AppInjector {

    /**
     * Builds the component from the application's AppModule and publishes it through
     * ComponentHolder for later lookups.
     */
    fun initialize(application: JioMessageApplication) {
        val component: AppComponent = DaggerAppComponent.builder()
            .appModule(AppModule(application))
            .build()

        val injectionComponent = component
        ComponentHolder.setComponent(injectionComponent)
    }

}

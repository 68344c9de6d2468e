/*
 * Builds the injection component from an AppModule wrapping the application and stores it in
 * ComponentHolder, which holds it only after initialize has run.
 */
package unnamed

import com.galsavik.messages.JioMessageApplication

object AppInjector {

    fun initialize(application: JioMessageApplication) {
        val component: InjectionComponent = JioMessageComponent.builder()
            .appModule(AppModule(application))
            .build()

        val injectionComponent = component
        ComponentHolder.component = injectionComponent as JioMessageComponent
    }

}

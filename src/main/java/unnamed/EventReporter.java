package unnamed;

import com.galsavik.adc.core.AdcCore;
import com.galsavik.adc.core.AdcServiceManager;
import com.galsavik.adc.core.model.EventPriority;
import com.galsavik.adc.core.model.Parameters;

/**
 * Reports an event to the analytics platform service through AdcServiceManager, timed now, at low
 * priority. AdcCore.init must have run.
 */
public final class EventReporter {
    public static void reportEvent(String eventName, Parameters parameters) {
        AdcServiceManager.getInstance(AdcCore.getContext())
                .writeEvent(eventName, parameters, null, null, null, EventPriority.LOW);
    }
}

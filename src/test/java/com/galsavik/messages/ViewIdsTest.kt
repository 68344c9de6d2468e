package com.galsavik.messages

import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ViewIds

/** The resource table that the app runs with names every id of ViewIds at the value ViewIds gives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewIdsTest {

    @Test
    fun everyViewIdKeepsItsValueInTheResources() {
        val resources = RuntimeEnvironment.getApplication().resources
        val fields = ViewIds::class.java.fields.filter { Modifier.isStatic(it.modifiers) }
        assertEquals(1009, fields.size)
        for (field in fields) {
            assertEquals(field.name, resources.getResourceEntryName(field.getInt(null)))
        }
    }
}

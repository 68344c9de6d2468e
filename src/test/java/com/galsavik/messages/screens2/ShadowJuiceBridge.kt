package com.galsavik.messages.screens2

import com.vallelia.android.juiceinterface.JuiceInterfaceImpl
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The native messaging stack (libims) is not built here yet: in its place the bridge's two native entry
 * points these screens reach take the request and answer nothing, as a stack that has not registered does.
 * Tests that use it name it in @Config(shadows) with the bridge's package instrumented.
 */
@Implements(JuiceInterfaceImpl::class)
class ShadowJuiceBridge {
    @Implementation
    fun initJuice() {}

    @Implementation
    fun sendData(data: ByteArray, length: Int): Int = 0
}

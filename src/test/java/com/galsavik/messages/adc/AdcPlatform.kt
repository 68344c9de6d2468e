package com.galsavik.messages.adc

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import com.galsavik.messages.stubs.AdcPlatformService
import java.util.Base64
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val ADC_PACKAGE = "com.galsavik.adc.embedded"
private const val ADC_SERVICE = "com.galsavik.adc.core.aidl.ADCRemoteService"

/** The certificate of this phone's platform key (a self-signed EC certificate made for the stand-in). */
private const val PLATFORM_CERTIFICATE =
    "MIIBwDCCAWWgAwIBAgIUSbSnHqamWl+F4phxbkP8B5BXwA4wCgYIKoZIzj0EAwIwNDEZMBcGA1UEAwwQQW5kcm9pZCBQbGF0Zm9ybTEXMBUGA1UECgwO" +
    "UGhvbmUgUGxhdGZvcm0wIBcNMjYxMjE2MDgzNTQ4WhgPMjEyNjExMjIwODM1NDhaMDQxGTAXBgNVBAMMEEFuZHJvaWQgUGxhdGZvcm0xFzAVBgNVBAoM" +
    "DlBob25lIFBsYXRmb3JtMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEZL0t6xmadDRKzLmLB7e4i+WLBahko/M8dhOj+OoM4KzSlE4/w0zVBjcm23ef" +
    "5nVd74ZgK6uCyMIFBB+Qu/DataNTMFEwHQYDVR0OBBYEFN79JbhN/K0wEaY6fUPWC3w2U07wMB8GA1UdIwQYMBaAFN79JbhN/K0wEaY6fUPWC3w2U07w" +
    "MA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSQAwRgIhAIdUtiTb06Qsr/Fka0sc45G/8D9ZwevXehmBMF0nw7E8AiEApBdI+8HqevwOlrz+09k1" +
    "j78h5E8kVdybbDyjTt+zMuA="

/**
 * The phone's analytics platform service, installed as the platform installs it: the system package "android"
 * and the package com.galsavik.adc.embedded with its ADCRemoteService, both signed with the platform key; a
 * bind to that service reaches the stand-in AdcPlatformService (its stored events emptied).
 */
fun installAdcPlatformService() {
    val app = RuntimeEnvironment.getApplication()
    val platformKey = Signature(Base64.getDecoder().decode(PLATFORM_CERTIFICATE))
    val packages = shadowOf(app.packageManager)
    packages.installPackage(PackageInfo().apply {
        packageName = "android"
        applicationInfo = ApplicationInfo().apply { packageName = "android" }
        signatures = arrayOf(platformKey)
    })
    packages.installPackage(PackageInfo().apply {
        packageName = ADC_PACKAGE
        applicationInfo = ApplicationInfo().apply { packageName = ADC_PACKAGE }
        services = arrayOf(ServiceInfo().apply { name = ADC_SERVICE; packageName = ADC_PACKAGE; exported = true })
        signatures = arrayOf(platformKey)
    })
    AdcPlatformService.events.clear()
    val intent = Intent().setClassName(ADC_PACKAGE, ADC_SERVICE)
    val binder = Robolectric.buildService(AdcPlatformService::class.java, intent).create().get().onBind(intent)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(ADC_PACKAGE, ADC_SERVICE), binder)
}

package com.bralarix.graphicaudio

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import com.bralarix.graphicaudio.audio.MediaService
import com.bralarix.graphicaudio.provider.GraphicAudioSQLiteOpenHelper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers
import javax.inject.Named

/**
 * Robolectric as the app's host, with the part of a device that Robolectric leaves out by default: the system starts
 * the manifest's content providers before the application (Firebase starts through its FirebaseInitProvider), runs
 * the media session service ([MediaSessionHost]) and binds the media browser service when a client (the app's
 * MediaClient, Android Auto) connects. Each test is a new process: the app's database helper starts anew.
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass,
        defaultInjector().bind(TestEnvironmentSpec::class.java, TestEnvironmentSpec(HostEnvironment::class.java)).build())

class HostEnvironment(@Named("runtimeSdk") runtimeSdk: Sdk, @Named("compileSdk") compileSdk: Sdk,
                      shadowProviders: Array<ShadowProvider>, lifecyclePlugins: Array<TestEnvironmentLifecyclePlugin>)
    : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins) {
    init {
        setInstallContentProviders(true)
    }

    override fun setUpApplicationState(tmpDirName: String, configuration: Configuration, appManifest: AndroidManifest) {
        ReflectionHelpers.setStaticField(GraphicAudioSQLiteOpenHelper::class.java, "sInstance", null)
        super.setUpApplicationState(tmpDirName, configuration, appManifest)
        val app = RuntimeEnvironment.getApplication()
        MediaSessionHost.install(app)
        mediaService = Robolectric.setupService(MediaService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService::class.java),
                mediaService.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    }

    companion object {
        /** The running media service; held here, as the system holds it, since its binder holds it only weakly. */
        lateinit var mediaService: MediaService
    }
}

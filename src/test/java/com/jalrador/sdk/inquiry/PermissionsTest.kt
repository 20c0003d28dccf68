/*
 * Registers the SDK's three activity-result launchers on a Robolectric activity. Each is launched,
 * and a result is fed back through the activity or its shadow. The value that arrives on each
 * result channel is then checked: false for a denied camera permission, true for a picture taken,
 * and the URI of the picked document.
 */
package com.jalrador.sdk.inquiry

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.jalrador.sdk.inquiry.permissions.DocumentSelectLauncherResult
import com.jalrador.sdk.inquiry.permissions.PictureLauncherResult
import com.jalrador.sdk.inquiry.permissions.RequestPermissionResult
import com.jalrador.sdk.inquiry.permissions.permissionsModuleOpenDocumentLauncher
import com.jalrador.sdk.inquiry.permissions.permissionsModuleRequestPermission
import com.jalrador.sdk.inquiry.permissions.permissionsModuleTakePictureLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permission and picker launchers' results reach the receivers of their channels. */
@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    /** What [channel] receives on another thread while [answer] runs here (the sender waits for it). */
    private fun <T> received(channel: ReceiveChannel<T>, answer: () -> Unit): T {
        // The receive is started before answer runs. Receiving on this thread afterwards could
        // never complete, because answer would not return until the value had been taken.
        val value = GlobalScope.async(Dispatchers.Default) { channel.receive() }
        answer()
        return runBlocking { value.await() }
    }

    @Test
    fun launchersHandTheirResultsOn() {
        // Only created at this point: the launchers must be registered before the activity reaches
        // STARTED, so start and resume follow them.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        val permission = activity.permissionsModuleRequestPermission()
        val picture = activity.permissionsModuleTakePictureLauncher()
        val document = activity.permissionsModuleOpenDocumentLauncher()
        controller.start().resume()
        val shadow = shadowOf(activity)

        permission.launch(Manifest.permission.CAMERA)
        // Robolectric records the request, so its request code can be answered through
        // onRequestPermissionsResult.
        val request = shadow.lastRequestedPermission
        assertEquals(false, received(RequestPermissionResult()) {
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
        })

        picture.launch(Uri.parse("content://com.zenvivik.files/selfie.jpg"))
        val shot = shadow.nextStartedActivityForResult.intent
        // RESULT_OK with an empty intent is enough for the picture launcher to report true.
        assertEquals(true, received(PictureLauncherResult()) { shadow.receiveResult(shot, Activity.RESULT_OK, Intent()) })

        val picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        document.launch(arrayOf("image/*", "application/pdf"))
        val open = shadow.nextStartedActivityForResult.intent
        // The picker must open as ACTION_OPEN_DOCUMENT, and the data URI of its result is what the
        // channel delivers.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.action)
        assertEquals(picked, received(DocumentSelectLauncherResult()) {
            shadow.receiveResult(open, Activity.RESULT_OK, Intent().setData(picked))
        })
    }
}

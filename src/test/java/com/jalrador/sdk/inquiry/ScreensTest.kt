/*
 * Builds the SDK's screens from the ViewRegistry that InquiryModule makes, on a fully set-up
 * Robolectric activity with native graphics. show merges the module's bindings with any extra
 * factories, builds the view for a rendering, starts it and makes it the content view. The tests
 * click through a selfie screen, sample the tinted animation's pixels, check the text of generated
 * bindings and a binding's error, and open a back camera registered through Robolectric's camera
 * shadows.
 */
package com.jalrador.sdk.inquiry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.jalrador.sdk.camera.CameraImageFeed
import com.jalrador.sdk.camera.CameraPreview
import com.jalrador.sdk.inquiry.governmentid.GovernmentIdCameraScreenViewFactory
import com.jalrador.sdk.inquiry.governmentid.GovernmentIdWorkflow
import com.jalrador.sdk.inquiry.internal.databinding.InquiryCompleteBinding
import com.jalrador.sdk.inquiry.internal.databinding.InquiryFailBinding
import com.jalrador.sdk.inquiry.internal.databinding.InquiryInitializingBinding
import com.jalrador.sdk.inquiry.internal.network.InquiryModule_Companion_ProvideViewBindingsFactory
import com.jalrador.sdk.inquiry.internal.network.InquiryModule_Companion_ViewRegistryFactory
import com.jalrador.sdk.inquiry.selfie.R
import com.jalrador.sdk.inquiry.selfie.SelfieWorkflow
import com.jalrador.sdk.inquiry.selfie.databinding.SelfieCameraBinding
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.ViewRegistry
import com.squareup.workflow1.ui.WorkflowUiExperimentalApi
import com.squareup.workflow1.ui.backstack.databinding.ViewStackLayoutBinding
import com.squareup.workflow1.ui.buildView
import com.squareup.workflow1.ui.start
import com.zenvivik.TestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** The SDK's screens shown through the ViewRegistry InquiryModule builds, and its bindings. */
@OptIn(WorkflowUiExperimentalApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest {
    /**
     * setup takes the activity through create, start and resume, so content views are attached.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(rendering: Any, vararg factories: ViewFactory<*>): View {
        val registry = InquiryModule_Companion_ViewRegistryFactory
            .viewRegistry(InquiryModule_Companion_ProvideViewBindingsFactory.provideViewBindings() + factories)
        // The registry also goes into the ViewEnvironment, where nested renderings look up their
        // factories.
        return registry.buildView(rendering, ViewEnvironment(mapOf(ViewRegistry to registry)), activity)
            .also { it.start(); activity.setContentView(it) }
    }

    @Test
    fun selfieScreensShowAndBindingsInflate() {
        var clicks = 0
        // The instructions screen's lambda runs on a click of the start button, so one click
        // counts once.
        show(SelfieWorkflow.Screen.InstructionsScreen { clicks++ }).requireViewById<Button>(R.id.start_button).performClick()
        assertEquals(1, clicks)

        val animation = show(SelfieWorkflow.Screen.SubmittingScreen).requireViewById<LottieAnimationView>(R.id.pending_animation)
        // The composition loads asynchronously and must be present before drawing shows anything.
        // Pausing it at progress 0 fixes one frame to sample.
        waitFor { animation.composition != null }
        animation.pauseAnimation()
        animation.progress = 0f
        val frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        animation.draw(Canvas(frame))
        // The fill (centre) and the stroke (ring) take the theme's colours instead of the animation's own.
        assertEquals(themeColor(R.attr.colorPrimary), frame.getPixel(50, 50))
        // The pixel at (78, 50) is 28 px right of the centre of the 100x100 frame, on the ring.
        assertEquals(themeColor(R.attr.colorAccent), frame.getPixel(78, 50))

        val inflater = LayoutInflater.from(activity)
        assertEquals("Done", InquiryCompleteBinding.inflate(inflater).buttonInquiryDone.text)
        assertEquals("Close", InquiryFailBinding.inflate(inflater).buttonFail.text)
        assertEquals("Starting verification…", InquiryInitializingBinding.inflate(inflater).textviewInquiryDescription.text)
        assertEquals("Take photo", SelfieCameraBinding.inflate(inflater).button.text)
        // In this binding the root view is the view stack itself, so both properties give the same
        // object.
        ViewStackLayoutBinding.inflate(inflater).run { assertSame(root, viewStack) }
    }

    /**
     * Passing true resolves references, so data holds the final colour value, not a reference to
     * it.
     */
    private fun themeColor(attr: Int) = TypedValue().also { activity.theme.resolveAttribute(attr, it, true) }.data

    @Test
    fun bindingReportsItsMissingView() {
        val error = assertThrows(NullPointerException::class.java) { InquiryCompleteBinding.bind(ConstraintLayout(activity)) }
        // The message names the missing view by its full resource name.
        assertEquals("Missing required view with ID: com.zenvivik:id/button_inquiry_done", error.message)
    }

    @Test
    fun governmentIdCameraScreenBindsTheBackCamera() {
        // Describes a full-level back camera with sensor orientation 90 and a 1920x1080 active
        // array. It is added to the shadowed CameraManager before ProcessCameraProvider is asked
        // for cameras.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
            // Sizes by the HAL's formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YUV_420_888.
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                // Every listed format gets both 320x240 and 1920x1080 output sizes.
                for (format in 0x21..0x23) for (size in listOf(Size(320, 240), Size(1920, 1080))) addOutputSize(format, size)
            }.build())
        }
        shadowOf(activity.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)

        val cameraPreview = CameraPreview(CameraImageFeed())
        val view = show(GovernmentIdWorkflow.Screen.CameraScreen, GovernmentIdCameraScreenViewFactory(cameraPreview))
        // single() fails the test unless exactly one camera is available.
        val camera = ProcessCameraProvider.getInstance(activity).get().availableCameraInfos.single()
        // The camera opens once CameraPreview.rebind has bound its preview, capture and analysis to the activity.
        waitFor { camera.cameraState.value?.type == CameraState.Type.OPEN }
        val previewView = view.requireViewById<PreviewView>(com.jalrador.sdk.inquiry.governmentid.R.id.preview_view)
        // The PreviewView has a child once a view has been created for the bound preview.
        assertTrue(previewView.childCount > 0)
        previewView.performClick()
    }
}

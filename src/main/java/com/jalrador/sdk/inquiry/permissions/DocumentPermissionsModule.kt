/*
 * Registers launchers for taking a photo and picking a document, each forwarding its result into a
 * shared channel for a waiting coroutine; call them before the activity starts.
 */
package com.jalrador.sdk.inquiry.permissions

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

fun ComponentActivity.permissionsModuleTakePictureLauncher(): ActivityResultLauncher<Uri> {
  return this.registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
    PictureLauncherResult().sendStatus(isSuccess)
  }
}

fun ComponentActivity.permissionsModuleOpenDocumentLauncher(): ActivityResultLauncher<Array<String>> {
  // A cancelled pick arrives as a null Uri and is passed on unchanged.
  return this.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
    DocumentSelectLauncherResult().sendDocument(uri)
  }
}

/*
 * Registers a launcher that asks for one runtime permission and pushes the granted flag into a
 * shared channel; register before the activity starts.
 */
package com.jalrador.sdk.inquiry.permissions

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

fun ComponentActivity.permissionsModuleRequestPermission(): ActivityResultLauncher<String> {
  return this.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
    RequestPermissionResult().sendResults(isGranted)
  }
}

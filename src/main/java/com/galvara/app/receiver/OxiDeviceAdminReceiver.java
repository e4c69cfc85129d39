/*
 * Declares a device admin receiver that overrides nothing, so each callback keeps
 * DeviceAdminReceiver's default behaviour.
 */
package com.galvara.app.receiver;

import android.app.admin.DeviceAdminReceiver;

public final class OxiDeviceAdminReceiver extends DeviceAdminReceiver { }

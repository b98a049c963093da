/*
 * Groups Android manifest permission names into static String arrays, one array per set of
 * features that need them together. The fields are plain public statics, so callers read them
 * directly, with no lookup method in between. Each array lists the permissions for one feature
 * set, such as storage only, camera with storage, audio with storage, location, phone calls or
 * contacts.
 */
package com.albetia.hhbaseutils.constants;

import android.Manifest;

public class PermissionConstants {
    /**
     * Holds the same two entries as externalStoragePermissions, but each field is a separate array
     * object.
     */
    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static String[] externalStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] audioStoragePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * This array lists camera, audio and write storage; it does not include the read-storage entry
     * that the other storage sets carry.
     */
    public static String[] cameraAudioStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The trailing comma in each single-entry array is legal Java and adds no element.
     */
    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static String[] cameraPermissions = {
            Manifest.permission.CAMERA,
    };
    public static String[] callPhonePermissions = {
            Manifest.permission.CALL_PHONE,
    };
    public static String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS,
    };
}

package com.elvalia.common_libs;

/**
 * Events the editors report when a photo is saved.
 */
public enum PHEventName {
    MAKEUP_PHOTO_SAVED,
    CAMERA_PHOTO_SAVED
}

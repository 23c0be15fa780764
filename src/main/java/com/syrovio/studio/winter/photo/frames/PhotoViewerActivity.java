/*
 * Adds no members, so all viewing behaviour comes from the base class; the gallery screen launches
 * it by class.
 */
package com.syrovio.studio.winter.photo.frames;

import com.syrovio.studio.BasePhotoViewerActivity;

public class PhotoViewerActivity extends BasePhotoViewerActivity {

}

/*
 * Builds fixed storage paths under an "xdata" folder of the app root path. Every value is computed
 * once, on first access to this object, so XsApp's context must already exist by then.
 */
package com.zalratec.hailiangxs

import com.zalratec.hailiangxs.manager.ChapterCache

/**
 * App 各二级资源目录路径.
 */
object AppDirs {
    /**
     * This path has no trailing slash, unlike the subfolder paths below.
     */
    @JvmField
    val xdataDir = ChapterCache.getRootPath(XsApp.getContext()) + "/xdata"
    @JvmField
    val dataDir = "$xdataDir/data/"
    @JvmField
    val bookDir = "$xdataDir/book/"
    @JvmField
    val fontDir = "$xdataDir/font/"
    @JvmField
    val baiduTTSDir = "$xdataDir/baiduTTS/"
    @JvmField
    val apkDir = "$xdataDir/apk/"

    @JvmField
    val externalXdataDir = ChapterCache.getExternalRootPath(XsApp.getContext()) + "/xdata"
}

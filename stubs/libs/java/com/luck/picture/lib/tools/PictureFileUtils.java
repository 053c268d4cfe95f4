// Stand-in for PictureSelector 2.x PictureFileUtils (the stand-in picker writes no cache files, so nothing to delete).
package com.luck.picture.lib.tools;

import android.content.Context;

public final class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
    }
}

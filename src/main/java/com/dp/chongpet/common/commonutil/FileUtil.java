/*
 * File and screen helpers: the status bar height by reflection, file copying, existence checks,
 * image download through Glide's cache, saving images to the camera folder, and recursive
 * deletion. saveImageToGallery chains several of them. generateFileName picks a timestamped name,
 * downloadImage fetches the file synchronously, and copyFile writes it into DCIM/Camera. The
 * result is then reported on the UI thread, along with a media-scan broadcast. deleteFile
 * dispatches to deleteFileOnly or to deleteDirectory, which recurses depth-first and stops at the
 * first failure.
 */
package com.dp.chongpet.common.commonutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class FileUtil {
    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        // statusBarHeight stays -1 if any reflective step fails, so callers can tell a failure
        // from a real height.
        int x = 0, statusBarHeight = -1;
        try {
            // Reads the resource id of status_bar_height from the internal R$dimen class by
            // reflection. The id is then resolved to pixels against the given context's resources.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Returns true only if the source is an existing regular file and the whole stream was copied.
     * The target is created or overwritten. Its parent folder must already exist, or opening the
     * output fails and false is returned.
     */
    public static boolean copyFile(String fromFile, String toFile){

        boolean result = false;

        int byteread = 0;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // A null fromFile makes isFileExists throw on trim. The catch below turns that into
            // false.
            if(!isFileExists(fromFile)){
                return false;
            }

            File oldfile = new File(fromFile);
            fis = new FileInputStream(oldfile);
            byte[] buffer = new byte[1024];

            fos = new FileOutputStream(new File(toFile));

            // Copies in 1024-byte chunks and writes only the count actually read, so the last
            // partial chunk is not padded.
            while ( (byteread = fis.read(buffer))!= -1) {
                fos.write(buffer, 0, byteread);
            }

            result = true;

        } catch (Exception e) {
        }
        finally {
            // Both streams are closed in finally, whether the copy succeeded, failed or returned
            // early. A failed close is printed and does not change result.
            if(fos != null){
                try {
                    fos.close();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }

            if(fis != null) {
                try {
                    fis.close();
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 检查文件是否存在
     * @param strFile
     * @return
     */
    public static boolean isFileExists(String strFile) {
        // Whitespace-only paths count as missing, and so do directories. A null path throws,
        // because trim is called first.
        if (TextUtils.isEmpty(strFile.trim()))
            return false;

        File f = new File(strFile);
        if (f.exists() && f.isFile())
            return true;
        else
            return false;
    }

    /**
     * 根据url下载图片
     * @param context
     * @param url
     * @return
     */
    public static String downloadImage(Context context,String url){
        String localPath = null;

        try {
            // get() blocks the calling thread until Glide has the original-size file in its cache.
            // Any failure leaves localPath null.
            File cacheFile = Glide.with(context).download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            localPath = cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localPath;
    }

    /**
     * 根据时间生成文件名
     * @param url
     * @return
     */
    public static  String generateFileName(String url){
        // Keeps only the text after the last dot of the last path segment and replaces the name
        // with the current milliseconds. For example, .../a/b.jpg becomes <millis>.jpg, and any
        // query string after that dot is kept as part of the extension.
        String fileName = "";
        try {
            if(url.contains("/")){
                String[] arry = url.split("/");

                String tempName = "";
                // split drops trailing empty strings, so a URL made only of slashes gives an empty
                // array. This guard then leaves tempName empty, and the name ends in .png.
                if(arry.length - 1 >= 0){
                    tempName = arry[arry.length-1];
                }

                if(tempName.contains(".")){//带文件类型，去除原来文件名
                    String[] arry2 = tempName.split("\\.");
                    fileName = System.currentTimeMillis() + "." + arry2[arry2.length - 1] ;
                }
                else {
                    // A segment without a dot gets .gif only if it contains =gif. Otherwise it
                    // gets .png, as do URLs without a slash and any exception, such as a null url.
                    if(tempName.contains("=gif")){
                        fileName = System.currentTimeMillis() + ".gif";
                    }
                    else {
                        fileName = System.currentTimeMillis() + ".png";
                    }
                }
            }
            else {
                fileName = System.currentTimeMillis() + ".png";
            }
        }
        catch (Exception ex){
            fileName = System.currentTimeMillis() + ".png";
        }

        return fileName;
    }


    /**
     * 保存网络图片到本地相册
     * @param url
     */
    public static void saveImageToGallery(Context context, String url){
        final String fileName = generateFileName(url);
        // The target folder is DCIM/Camera on primary external storage. Joining with an extra "/"
        // doubles the separator, and java.io.File collapses the double separator.
        final String newFolder = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator ;
        // The download and the copy both run on the calling thread. Only the toast and the scan
        // broadcast are posted to the UI thread, and that requires the context to be an Activity.
        final String cacheFilePath = downloadImage(context,url);
        // A null cache path from a failed download makes copyFile return false, so the failure
        // toast is shown.
        final boolean success = copyFile(cacheFilePath,newFolder + "/" + fileName);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(success){
                    File file = new File(newFolder + "/" + fileName);
                    // The media-scan broadcast makes the copied file appear in gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent);

                    ToastUtil.showToast(context,"下载成功！");
                }
                else {
                    ToastUtil.showToast(context,"下载失败！");
                }
            }
        });
    }



    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Returns false for a missing path. Otherwise it deletes either a regular file or a whole
        // directory tree.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }else {
            if (file.isFile()) {
                return deleteFileOnly(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private static boolean deleteDirectory(String dir) {
        boolean flag = true;
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are deleted depth-first. The first failure stops the loop and leaves the
        // remaining entries and this directory in place, so a partial delete returns false.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFileOnly(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i]
                        .getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件路径
     * @return 单个文件删除成功返回true，否则返回false
     */
    private static boolean deleteFileOnly(String filePath) {
        // Returns true only when the path is an existing regular file and delete succeeds.
        // Directories return false.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}

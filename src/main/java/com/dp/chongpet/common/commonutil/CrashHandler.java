/*
 * Installs a process-wide handler for uncaught exceptions that shows a toast, writes device
 * details and the stack trace to a log file on external storage, then kills the process after a
 * pause. getInstance returns a lazily created singleton, and init must be called with a context
 * before any crash because handleException and collectDeviceInfo use that context. Control runs
 * from uncaughtException to handleException, which fills deviceInfo through collectDeviceInfo and
 * then has saveCrashInfoToFile write it out.
 */
package com.dp.chongpet.common.commonutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance;

    private Context context;

    /**
     * Shared by collectDeviceInfo and saveCrashInfoToFile; entries are overwritten by key and
     * never cleared.
     */
    private Map<String, String> deviceInfo = new HashMap<>();

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }


    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }


    public void init(Context context) {
        this.context = context;
        // The previous default handler is kept so uncaughtException can delegate to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false only for a null throwable, so delegation happens only
        // then; every non-null throwable, and a null one with no saved handler, leads to the sleep
        // and kill.
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // The 3-second pause gives the toast time to appear before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        collectDeviceInfo(context);
        // A Toast needs a thread with a Looper, so a fresh thread prepares and runs its own Looper
        // to show the message while this thread goes on to write the file.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "非常抱歉,程序出现异常,萌宠的程序猿会继续努力的.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        saveCrashInfoToFile(throwable);
        return true;
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Every declared field of Build, public or not, is read through reflection and stored by
        // name; a field whose value is null or cannot be read is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {

            }
        }
    }

    private String saveCrashInfoToFile(Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        // Output is one key=value line per deviceInfo entry in HashMap order, followed by the
        // stack trace of the throwable and then of each cause in its chain.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        Writer writer = null;
        PrintWriter printWriter = null;
        FileOutputStream fos = null;
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }

            sb.append(writer.toString());

            long timestamp = System.currentTimeMillis();
            // Name pattern is crash-yyyy-MM-dd-HH-mm-ss-<epoch millis>.log; the millisecond
            // timestamp separates crashes within one second.
            String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp
                    + ".log";

            boolean isSdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            // Nothing is written when external storage is not mounted, yet the file name is still
            // returned; null comes back only when an exception occurs.
            if (isSdCardExist) {
                String path = AppUtil.getExternalStoragePath() + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes("utf-8"));
            }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so one failed close does not skip the others.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        return null;
    }
}

/*
 * Installs itself as the process-wide uncaught-exception handler and keeps the handler that was
 * there before. When a thread dies, it writes a timestamped stack trace to a log file under the
 * storage path, then passes the exception on to the previous handler.
 */
package yjlc.application;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import yjlc.utils.CommonUtils;
import yjlc.utils.DateUtils;
import yjlc.utils.FileUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final int MAX_LOG_SIZE = 100 * 1024;
    private Thread.UncaughtExceptionHandler defaultHandler;


    public CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void trimLogFile(String data) {
        try {
            FileUtils.createDirs(MobileApp.appContext);
            File fl = new File(CommonUtils.getStoragePath() + "/yjlc_shrz/log.txt");
            // Once the file reaches 102400 bytes it is deleted, so the append below starts a new
            // file instead of trimming old entries.
            if (fl.exists() && fl.length() >= MAX_LOG_SIZE) {
                fl.delete();
            }
            FileWriter fw = new FileWriter(fl, true);
            fw.write(data);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // If there was no previous handler, nothing is logged and the exception is not passed on.
        if (defaultHandler != null) {

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);

            String content = writer.toString();
            String time = DateUtils.getCurrentTime();
            String data = time + content + "\n";
            trimLogFile(data);
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

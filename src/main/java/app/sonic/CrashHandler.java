/*
 * Catches uncaught exceptions for the whole process. On a crash it writes the stack trace to
 * last_crash_log.txt in a diagnosis folder under the app directory, and reports a single-line copy
 * of the trace as an event through ViewLogTags. It then passes the exception on to the handler
 * that was installed before it. install must run before any crash can be caught here.
 */
package app.sonic;

import com.brarofen.logv3.model.packages.ApplicationCrashEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Keeps the handler installed so far, which uncaughtException hands on to.
     */
    CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * Makes a CrashHandler the default handler, in front of the one there; once per process.
     */
    public static synchronized void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The instanceof check stops repeated install calls from putting a second CrashHandler in
        // front of the first, which would log each crash twice.
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable != null) {
            // Any failure while writing the file is caught here, so the report and the hand-off
            // below still run.
            try {
                PrintStream printStream;
                String dirName = StoragePaths.getAppDirPath() + "diagnosis" + File.separator;
                File dir = new File(dirName);
                // mkdirs runs only when the folder is missing. If the folder cannot be created,
                // the file write is skipped, but reporting and the hand-off still happen.
                if (dir.exists() || dir.mkdirs()) {
                    // The file name is fixed, so each crash overwrites the previous file and only
                    // the latest trace is kept.
                    printStream = new PrintStream(dirName + "last_crash_log.txt");
                    throwable.printStackTrace(printStream);
                    printStream.close();
                }
            } catch (FileNotFoundException fe) {
            } catch (Exception e) {
            }
        }
        reportCrash(throwable, ApplicationCrashEvent.Type.APP_CRASH);
        defaultHandler.uncaughtException(thread, throwable);
    }

    /**
     * Does nothing for a null throwable. Otherwise it logs the full printed stack trace under the
     * given crash type.
     */
    static void reportCrash(Throwable throwable, ApplicationCrashEvent.Type crashType) {
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            String log = sw.toString();
            // Newlines and tabs become '#' so the trace fits in one log field. For example,
            // "java.lang.X\n\tat a.b()" becomes "java.lang.X##at a.b()".
            log = log.replace("\n", "#");
            log = log.replace("\t", "#");
            ViewLogTags.getInstance().logEvent(crashType, log);
        }
    }
}

/*
 * Sends verbose, debug and error messages to the Mars xlog Log class, whose native library is
 * loaded when this class is initialised. Each method builds the tag from module, "-" and format,
 * and formats the message only when arguments are given.
 */
package app.log;

import app.parse.CssUnits;

import cn.galvilio.libs.log.ICAFLogLevel;

import com.tencent.mars.xlog.Log;

public final class XLogger {

    static {
        System.loadLibrary("marsxlog");
    }

    public boolean enabled;

    public ICAFLogLevel level; // 记录日志级别

    public static XLogger instance;

    public static final Integer defaultLevel = 1;

    public static void logVerbose(String module, String format, String content, Object...args) {
        String moduleName = CssUnits.concatThree(module, "-", format);
        // With no args, content is passed unformatted, so a "%" in it is kept;
        // logError("db","q","%d rows",3) logs "3 rows".
        String msg = args.length <= 0 ? content : String.format(content, args);
        Log.v(moduleName, msg);
    }

    public static void logDebug(String module, String format, String content, Object...args) {
        String moduleName = CssUnits.concatThree(module, "-", format);
        String msg = args.length <= 0 ? content : String.format(content, args);
        Log.d(moduleName, msg);
    }


    public static void logError(String module, String format, String content, Object...args) {
        String moduleName = CssUnits.concatThree(module, "-", format);
        String msg = args.length <= 0 ? content : String.format(content, args);
        Log.e(moduleName, msg);
    }
}

/*
 * Stand-in for the mars xlog native library (libmarsxlog), which app.log.XLogger loads with
 * System.loadLibrary("marsxlog"). No registry serves it; the Java side (stubs/java/com/tencent/mars/
 * xlog/Log.java) writes through android.util.Log, so the library only has to exist. The build
 * compiles this file into target/native/libmarsxlog.so for the tests and the start command.
 */

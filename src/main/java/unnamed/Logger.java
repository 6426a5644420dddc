/*
 * Routes every log call into one of two private log methods, one taking a Throwable and one not;
 * each level has four overloads. A message goes to logcat when its level reaches
 * LogConfig.logcatLevel. While LogConfig.fileEnabled is set, it also goes to LogWriter.writeFile
 * when it reaches consoleLevel, and to LogWriter.writeFileDetailed when it reaches fileLevel.
 */
package unnamed;

import android.util.Log;

/**
 * Logger for only output to Logcat and file.
 */

public class Logger {
	
	/**
	 * Levels run from Log.VERBOSE to Log.ERROR, and every overload below passes one of them. Each
	 * output keeps only messages at or above its own threshold.
	 */
	public static void verbose(String tag, String msg, Throwable throwable, boolean forceWrite) {
		// A forceWrite of true sends the message to both file outputs whatever their thresholds,
		// but logcat stays gated; overloads without the flag pass false.
		log(Log.VERBOSE, tag, msg, throwable, forceWrite);
	}
	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg, false);
	}

	public static void verbose(String tag, String msg, boolean forceWrite) {
		log(Log.VERBOSE, tag, msg, forceWrite);
	}

	public static void verbose(String tag, String msg, Throwable throwable) {
		log(Log.VERBOSE, tag, msg, throwable, false);
	}

	public static void debug(String tag, String msg, Throwable throwable, boolean forceWrite) {
        log(Log.DEBUG, tag, msg, throwable, forceWrite);
	}

	public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, false);
	}

	public static void debug(String tag, String msg, boolean forceWrite) {
        log(Log.DEBUG, tag, msg, forceWrite);
	}

	public static void debug(String tag, String msg, Throwable throwable) {
        log(Log.DEBUG, tag, msg, throwable, false);
	}


	public static void info(String tag, String msg, Throwable throwable, boolean forceWrite) {
        log(Log.INFO, tag, msg, throwable, forceWrite);
	}

	public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, false);
	}

	public static void info(String tag, String msg, boolean forceWrite) {
        log(Log.INFO, tag, msg, forceWrite);
	}

	public static void info(String tag, String msg, Throwable throwable) {
        log(Log.INFO, tag, msg, throwable, false);
	}

	public static void warn(String tag, String msg, Throwable throwable, boolean forceWrite) {
        log(Log.WARN, tag, msg, throwable, forceWrite);
	}

	public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, false);
	}

	public static void warn(String tag, String msg, boolean forceWrite) {
        log(Log.WARN, tag, msg, forceWrite);
	}

	public static void warn(String tag, String msg, Throwable throwable) {
        log(Log.WARN, tag, msg, throwable, false);
	}


	public static void error(String tag, String msg, Throwable throwable, boolean forceWrite) {
		log(Log.ERROR, tag, msg, throwable, forceWrite);
	}	
	
	public static void error(String tag, String msg) {
		log(Log.ERROR, tag, msg, false);
	}

	public static void error(String tag, String msg, boolean forceWrite) {
		log(Log.ERROR, tag, msg, forceWrite);
	}

	public static void error(String tag, String msg, Throwable throwable) {
		log(Log.ERROR, tag, msg, throwable, false);
	}	

	/**
	 * Example with logcatLevel WARN, consoleLevel INFO and fileLevel ERROR: an info message skips
	 * logcat, goes to writeFile and skips writeFileDetailed. The tag reaches only logcat; the file
	 * outputs get the level and the message.
	 */
	private static void log(int level, String tag, String msg, boolean forceWrite) {
		if (level >= LogConfig.logcatLevel) {
			LogWriter.logcat(level, tag, msg);
		}
		// With file output disabled, forceWrite has no effect.
		if (LogConfig.fileEnabled) {
			if (forceWrite) {
				LogWriter.writeFile(level, msg);
				LogWriter.writeFileDetailed(level, msg);
			}
			else {
				if (level >= LogConfig.consoleLevel) {
					LogWriter.writeFile(level, msg);
				}
				if (level >= LogConfig.fileLevel) {
					LogWriter.writeFileDetailed(level, msg);
				}
			}
		}
	}
	
	/**
	 * Same routing as the method above, with the throwable passed to each output.
	 */
	private static void log(int level, String tag, String msg, Throwable throwable, boolean forceWrite) {
		if (level >= LogConfig.logcatLevel) {
			LogWriter.logcat(level, tag, msg, throwable);
		}
		if (LogConfig.fileEnabled) {
			if (forceWrite) {
				LogWriter.writeFile(level, msg, throwable);
				LogWriter.writeFileDetailed(level, msg, throwable);
			}
			else {
				if (level >= LogConfig.consoleLevel) {
					LogWriter.writeFile(level, msg, throwable);
				}
				if (level >= LogConfig.fileLevel) {
					LogWriter.writeFileDetailed(level, msg, throwable);
				}
			}
		}
	}	

}

package unnamed;

/**
 * Logger for only output to Logcat and file.
 */

public class Logger {
	
	/**
	 * Levels 2 to 6 run from verbose to error, and every overload below passes one of them. Each
	 * output keeps only messages at or above its own threshold.
	 */
	public static void verbose(String tag, String msg, Throwable throwable, boolean forceWrite) {
		log(2,tag, msg, throwable, forceWrite);
	}
	public static void verbose(String tag, String msg) {
		log(2,tag, msg, false);
	}

	public static void verbose(String tag, String msg, boolean forceWrite) {
		log(2,tag, msg, forceWrite);
	}

	public static void verbose(String tag, String msg, Throwable throwable) {
		log(2,tag, msg, throwable, false);
	}

	public static void debug(String tag, String msg, Throwable throwable, boolean forceWrite) {
        log(3,tag, msg, throwable, forceWrite);
	}

	public static void debug(String tag, String msg) {
        log(3,tag, msg, false);
	}

	public static void debug(String tag, String msg, boolean forceWrite) {
        log(3,tag, msg, forceWrite);
	}

	public static void debug(String tag, String msg, Throwable throwable) {
        log(3,tag, msg, throwable, false);
	}


	public static void info(String tag, String msg, Throwable throwable, boolean forceWrite) {
        log(4,tag, msg, throwable, forceWrite);
	}

	public static void info(String tag, String msg) {
        log(4,tag, msg, false);
	}

	public static void info(String tag, String msg, boolean forceWrite) {
        log(4,tag, msg, forceWrite);
	}

	public static void info(String tag, String msg, Throwable throwable) {
        log(4,tag, msg, throwable, false);
	}

	public static void warn(String tag, String msg, Throwable throwable, boolean forceWrite) {
        log(5,tag, msg, throwable, forceWrite);
	}

	public static void warn(String tag, String msg) {
        log(5,tag, msg, false);
	}

	public static void warn(String tag, String msg, boolean forceWrite) {
        log(5,tag, msg, forceWrite);
	}

	public static void warn(String tag, String msg, Throwable throwable) {
        log(5,tag, msg, throwable, false);
	}


	public static void error(String tag, String msg, Throwable throwable, boolean forceWrite) {
		log(6,tag, msg, throwable, forceWrite);
	}	
	
	public static void error(String tag, String msg) {
		log(6,tag, msg, false);
	}

	public static void error(String tag, String msg, boolean forceWrite) {
		log(6,tag, msg, forceWrite);
	}

	public static void error(String tag, String msg, Throwable throwable) {
		log(6,tag, msg, throwable, false);
	}	

	/**
	 * Logcat output depends only on logcatLevel, and forceWrite never affects it.
	 */
	private static void log(int level, String tag, String msg, boolean forceWrite) {
		if (level >= LogConfig.logcatLevel) {
			LogWriter.logcat(level, tag, msg);
		}
		// With files disabled, nothing reaches either file, even when forceWrite is set.
		if (LogConfig.fileEnabled) {
			// forceWrite writes both files regardless of consoleLevel and fileLevel.
			if (forceWrite) {
				LogWriter.writeFile(level, msg);
				LogWriter.writeFileDetailed(level, msg);
			}
			else {
				// The plain file follows consoleLevel and the detailed file follows fileLevel, so
				// one message can land in one file, both or neither.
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
	 * This has the same routing as the overload above, plus the throwable, so the two must be kept
	 * in step.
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

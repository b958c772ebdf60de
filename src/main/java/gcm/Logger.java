/*
 * Keeps the simple class name of the object that created it; every logging method ignores its
 * message, so calls produce no output.
 */
package gcm;

public class Logger {


	 private static final boolean LOG = false;
	 private static final boolean SHOW_LINE_NUMBER = true;

	 Object mLoggerClass;
	 String mClassName;
	
	
	public Logger(Object loggerclass) {
		mLoggerClass = loggerclass;
		mClassName = loggerclass.getClass().getSimpleName();
	}

	public void info(String msg) {
	}

	public void warn(String msg) {
	}

	public void debug(String msg) {
	}

	public void error(String msg) {
	}

	public void verbose(String msg) {
	}

}

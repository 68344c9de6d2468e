package com.vallelia.android.juiceinterface;

/**
 * This class hold the start params for SysStartParams api
 */
public class SysStartParams {
	
	/**
	 * Log types and log levels share the same small int range, and the constructor takes both as
	 * adjacent ints. Swapped arguments compile and are stored without any error.
	 */
	public static final int LOG_TYPE_FILE = 0;
	public static final int LOG_TYPE_SYSLOG = 1;
	public static final int LOG_TYPE_CERR = 2;
	public static final int LOG_TYPE_COUT = 3;

	/**
	 * Levels run in order from NONE at 0 to STACK at 6. The constructor and setLogLevel accept any
	 * int without checking this range.
	 */
	public static final int LOG_LEVEL_NONE = 0;
	public static final int LOG_LEVEL_CRIT = 1;
	public static final int LOG_LEVEL_ERR = 2;
	public static final int LOG_LEVEL_WARNING = 3;
	public static final int LOG_LEVEL_INFO = 4;
	public static final int LOG_LEVEL_DEBUG = 5;
	public static final int LOG_LEVEL_STACK = 6;

	public static final int BUILD_USER = 0;
	public static final int BUILD_ENG = 1;

	private int logType; 
	private int logLevel; 
	private String logFileName; 
	private String logFilePath;
	private long logFileSize; 
	private int buildType; 
	private String juiceRootDirPath;
	
	/**
	 * Stores each argument exactly as given. No value is checked against the constants above, and
	 * the unit of logFileSize is not fixed here.
	 */
	public SysStartParams(int logType, int logLevel, String logFileName,
			String logFilePath, long logFileSize, int buildType,
			String juiceRootDirPath) {
		super();
		this.logType = logType;
		this.logLevel = logLevel;
		this.logFileName = logFileName;
		this.logFilePath = logFilePath;
		this.logFileSize = logFileSize;
		this.buildType = buildType;
		this.juiceRootDirPath = juiceRootDirPath;
	}

	/**
	 * @return the buildType
	 */
	public int getBuildType() {
		return buildType;
	}

	/**
	 * @return the juiceRootDirPath
	 */
	public String getJuiceRootDirPath() {
		return juiceRootDirPath;
	}

	/**
	 * @return the logFileName
	 */
	public String getLogFileName() {
		return logFileName;
	}

	/**
	 * @return the logFilePath
	 */
	public String getLogFilePath() {
		return logFilePath;
	}

	/**
	 * @return the logFileSize
	 */
	public long getLogFileSize() {
		return logFileSize;
	}

	/**
	 * @return the logLevel
	 */
	public int getLogLevel() {
		return logLevel;
	}

	/**
	 * @return the logType
	 */
	public int getLogType() {
		return logType;
	}

	/**
	 * @param buildType the buildType to set
	 */
	public void setBuildType(int buildType) {
		this.buildType = buildType;
	}

	/**
	 * @param juiceRootDirPath the juiceRootDirPath to set
	 */
	public void setJuiceRootDirPath(String juiceRootDirPath) {
		this.juiceRootDirPath = juiceRootDirPath;
	}

	/**
	 * @param logFileName the logFileName to set
	 */
	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}
    

	/**
	 * @param logFilePath the logFilePath to set
	 */
	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	/**
	 * @param logFileSize the logFileSize to set
	 */
	public void setLogFileSize(long logFileSize) {
		this.logFileSize = logFileSize;
	}

	/**
	 * @param logLevel the logLevel to set
	 */
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * @param logType the logType to set
	 */
	public void setLogType(int logType) {
		this.logType = logType;
	}
	
}

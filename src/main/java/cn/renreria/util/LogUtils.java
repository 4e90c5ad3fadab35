/*
 * Logs through a Logger taken from FactoryUtils and prefixes each message with the time, the
 * thread and the caller's location. It can also queue messages for a background thread that
 * appends them to rotating files. init sets the level and the log directory and starts the writer
 * thread; with no directory nothing reaches a file. d and e filter by level and split long
 * messages into 3000-char chunks. With writeFile set, they also add one full entry to a shared
 * list that WriteFileThread drains every second.
 */
package cn.renreria.util;

import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LogUtils {

	private static final String HEADER_FORMAT = "[%s %s %s.%s(%s:%s)]: ";
	
	/**
	 * A call logs only if its level is at or above this value. For example, Log.INFO suppresses d
	 * but keeps e.
	 */
	private static int mLogLevel = Log.DEBUG;
	
	private static final int LOG_MAX_LEN = 3000;
	private static final String LOG_TAG = "Log";
	private static String mLogTag = LOG_TAG;
	
	/**
	 * * binds tighter than <<, so this is 10 << 20 = 10485760 bytes (10 MB).
	 */
	private static final long LOG_FILE_SIZE = 10 * 1 << 20;
	private static final String LOG_FILE_PREFIX = "log";
	/**
	 * The lowest-numbered file is deleted only when more than this many files are listed.
	 */
	private static final int LOG_FILE_COUNT = 3;
	private static String mLogDirPath;
		
	private static Logger mLogger;

	/**
	 * Shared between the logging threads and the writer thread, and touched only through the
	 * synchronized writeFile and popWriteLogList.
	 */
	private static List<String> mWriteLogList = new ArrayList<String>();

	private static WriteFileThread mWriteFileThread;
	
	static {
		mLogger = FactoryUtils.getImpl(Logger.class);		
	}
	
	public static void init(String logDirPath, int logLevel) {
		mLogLevel = logLevel;
		mLogDirPath = logDirPath;
		
		if (!CheckUtils.isEmpty(mLogDirPath)) {
			// File names are built by concatenation, so a trailing slash is added: "dir" becomes
			// "dir/" and files become "dir/log1".
			if (mLogDirPath.lastIndexOf("/") != (mLogDirPath.length() - 1)) {
				mLogDirPath += "/";
			}
			FileUtils.createDir(mLogDirPath, false);
			
			// The previous writer is only flagged to stop. It exits after its current sleep, so
			// for up to a second two writers may run.
			if (mWriteFileThread != null) {
				mWriteFileThread.mIsStop = true;
			}
			mWriteFileThread = new WriteFileThread();
			mWriteFileThread.start();
		}
		d("logDir:" + mLogDirPath);
	}
	
	public static void destroy() {
		if (mWriteFileThread != null) {
			mWriteFileThread.mIsStop = true;
		}
		mWriteFileThread = null;
	}
	
	public static void d(String msg) {
		if (mLogLevel > Log.DEBUG) {
			return;
		}
		
		if (msg != null) {
			// Each chunk gets its own header. 7000 chars become pieces [0,3000), [3000,6000) and
			// [6000,7000). An empty string logs nothing because the loop never runs.
			for (int i = 0; i < msg.length(); i += LOG_MAX_LEN) {
				int indexEnd = i + LOG_MAX_LEN;
				indexEnd = indexEnd > msg.length() ? msg.length() : indexEnd;
				mLogger.d(mLogTag, getLog(msg.substring(i, indexEnd)));
			}
		} else {
			// A null message is logged once; getLog turns it into the text "null".
			mLogger.d(mLogTag, getLog(msg));
		}

	}
	
	public static void d(String msg, boolean writeFile) {
		if (mLogLevel > Log.DEBUG) {
			return;
		}
		if (msg != null) {
			for (int i = 0; i < msg.length(); i += LOG_MAX_LEN) {
				int indexEnd = i + LOG_MAX_LEN;
				indexEnd = indexEnd > msg.length() ? msg.length() : indexEnd;
				mLogger.d(mLogTag, getLog(msg.substring(i, indexEnd)));
			}
		} else {
			mLogger.d(mLogTag, getLog(msg));
		}
		
		if (writeFile) {
			// The file copy is one unsplit entry. It comes from a separate getLog call, so its
			// header is built again.
			writeFile(getLog(msg));
		}
	}
	
	public static void d(String msg, boolean writeFile, Throwable tr) {
		if (mLogLevel > Log.DEBUG) {
			return;
		}
		// The Throwable variants log the message without chunking.
		mLogger.d(mLogTag, getLog(msg), tr);
		if (writeFile) {
			writeFile(getLog(msg) + "\r\n" + getStackTraceString(tr));
		}
	}
	
	public static void e(String msg) {
		if (mLogLevel > Log.ERROR) {
			return;
		}
		
		if (msg != null) {
			for (int i = 0; i < msg.length(); i += LOG_MAX_LEN) {
				int indexEnd = i + LOG_MAX_LEN;
				indexEnd = indexEnd > msg.length() ? msg.length() : indexEnd;
				mLogger.e(mLogTag, getLog(msg.substring(i, indexEnd)));
			}
		} else {
			mLogger.e(mLogTag, getLog(msg));
		}
	}
	
	public static void e(String msg, boolean writeFile) {
		if (mLogLevel > Log.ERROR) {
			return;
		}
		
		if (msg != null) {
			for (int i = 0; i < msg.length(); i += LOG_MAX_LEN) {
				int indexEnd = i + LOG_MAX_LEN;
				indexEnd = indexEnd > msg.length() ? msg.length() : indexEnd;
				mLogger.e(mLogTag, getLog(msg.substring(i, indexEnd)));
			}
		} else {
			mLogger.e(mLogTag, getLog(msg));
		}
		
		if (writeFile) {
			writeFile(getLog(msg));
		}
	}
	
	public static void e(String msg, boolean writeFile, Throwable tr) {
		if (mLogLevel > Log.ERROR) {
			return;
		}
		mLogger.e(mLogTag, getLog(msg), tr);
		if (writeFile) {
			writeFile(getLog(msg) + "\r\n" + getStackTraceString(tr));
		}
	}
	
	/**
	 * Returns an empty string when any throwable in the cause chain is an UnknownHostException, so
	 * such errors are logged without a stack trace.
	 */
	public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
	
	private static String getLog(String msg) {
		// On a fresh stack, index 0 is getLog and index 1 is d or e, so index 2 is the code that
		// called the logging method.
		StackTraceElement[] sts = new Throwable().getStackTrace();
		if (!CheckUtils.isEmpty(sts) && sts.length > 2) {
			StackTraceElement st = sts[2];
			String threadName = Thread.currentThread().getName();
			String date = TimeUtils.nowDateTime();
			String file = st.getFileName();
			String className = st.getClassName();
			String methodName = st.getMethodName();
			String lineNumber = st.getLineNumber() + "";
			return String.format(HEADER_FORMAT, 
					 date,
					 threadName,
					 className,
					 methodName,
					 file,
					 lineNumber) + msg; 
		}
		return "" + msg;
	}

	private synchronized static void writeFile(String msg) {
		// Once 101 entries are pending, new messages are dropped rather than queued, until the
		// writer drains the list.
		if (mWriteLogList.size() > 100) {//避免内存溢出
			return;
		}
		mWriteLogList.add(msg);
	}
	
	private synchronized static List<String> popWriteLogList() {
		// The list is copied and cleared under the lock, so the writer does its file I/O without
		// blocking the loggers.
		List<String> newList = new ArrayList<String>(mWriteLogList);
		mWriteLogList.clear();
		return newList;
	}
	
	private static void writeMsgToFile(String msg) {
		if (CheckUtils.isEmpty(msg)) {
			return;
		}
		
		String canWriteFile = getCanWriteFile();
		if (CheckUtils.isEmpty(canWriteFile)) {
			return;
		}
		FileUtils.createFile(canWriteFile, false);
		FileUtils.writeFile(canWriteFile, msg + "\r\n", true);
	}
	
	/**
	 * Returns the first listed file under 10 MB. If every file is full, it returns the name one
	 * number past the highest, and deletes the lowest-numbered file when more than three exist.
	 * Example: full log1 to log4 deletes log1 and returns log5. Numbers are parsed from the text
	 * after the "log" prefix.
	 */
	private static String getCanWriteFile() {
		if (CheckUtils.isEmpty(mLogDirPath)) {
			return null;
		}
		List<File> logFileList = FileUtils.getChildFiles(mLogDirPath);
		if (CheckUtils.isEmpty(logFileList)) {
			// An empty or missing directory starts the sequence at log1.
			return mLogDirPath + LOG_FILE_PREFIX + 1;
		}
		
		File deleteFile = logFileList.get(0);
		int minCount = ParseUtils.parseInt(deleteFile.getName().substring(LOG_FILE_PREFIX.length()));
		int maxCount = minCount;
		for (File logFile : logFileList) {
			if (FileUtils.getFileSize(logFile) < LOG_FILE_SIZE) {
				return logFile.getAbsolutePath();
			}
			int tempCount = ParseUtils.parseInt(logFile.getName().substring(LOG_FILE_PREFIX.length()));
			if (tempCount < minCount) {
				minCount = tempCount;
				deleteFile = logFile;
			}
			if (tempCount > maxCount) {
				maxCount = tempCount;
			}
		}
		if (logFileList.size() > LOG_FILE_COUNT) {
			deleteFile.delete();
		}
		
		return mLogDirPath + LOG_FILE_PREFIX + (maxCount+1);
	}
	
	private static class WriteFileThread extends Thread {
		
		/**
		 * volatile so that a flag set by init or destroy on another thread is seen by the running
		 * loop.
		 */
		public volatile boolean mIsStop;
		
		@Override
		public void run() {
			// This d call has no writeFile flag, so it never queues itself.
			d("WriteFileThread start now...");
            while(!mIsStop) {
            	List<String> logList = popWriteLogList();
            	if (!CheckUtils.isEmpty(logList)) {
            		// Everything popped in one pass is joined into a single append, giving at most
            		// one file write per second.
            		StringBuffer logStringBuffer = new StringBuffer();
            		for (String log:logList) {
            			logStringBuffer.append(log + "\r\n");
            		}
            		writeMsgToFile(logStringBuffer.toString());
            	}
            	try {
					sleep(1000);
				} catch (InterruptedException e) {
                    e.printStackTrace();
				}
            }
		}
	}
}

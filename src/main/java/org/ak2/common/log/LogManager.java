/*
 * Holds process-wide logging state: a log directory under the app storage folder, a shared logger
 * and a crash reporter. init sets all three and should run before logError or wrapError, which
 * assert the reporter exists. Until init runs, getLogger falls back to a logger named after the
 * package with debug off, and getLogFile returns null.
 */
package org.ak2.common.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;

import org.ak2.BaseDroidApp;

import unnamed.CrashReporter;
import unnamed.AppLogger;

public final class LogManager {

	@Nullable
	private static CrashReporter crashReporter;

	@Nullable
	private static AppLogger logger;


	@Nullable
	private static File        logDir;

	@NonNull
	public static AppLogger getLogger() {
		// Created lazily so callers get a logger even before init; init later replaces it with one
		// named after the app whose debug flag follows the build.
		if (logger == null) {
			logger = new AppLogger(BaseDroidApp.APP_PACKAGE, false);
		}
		return logger;
	}

	@Nullable
	public static File getLogFile(final String runtimeName) {
		// Returns null if init has not set the directory or the directory can neither be found nor
		// created; mkdirs is retried here because it may have failed in init.
		if (logDir != null && (logDir.isDirectory() || logDir.mkdirs())) return new File(logDir, runtimeName);
		return null;
	}

	private LogManager() {
		// forbidden
	}


	public static void init(final Context context) {
		logDir = new File( BaseDroidApp.APP_STORAGE , "logs" );
		logDir.mkdirs();
		final boolean debug = isDebugBuild(context);
		Log.i(BaseDroidApp.APP_NAME, "Debug logging " + (debug ? "enabled" : "disabled") + " by default");
		logger = new AppLogger( BaseDroidApp.APP_NAME, debug);
		crashReporter = new CrashReporter();
	}

	private static boolean isDebugBuild(@NonNull final Context context ) {
		try {
			// True when the package is flagged either debuggable or test-only; any failure to read
			// the package info falls through to false.
			return (context.getPackageManager().getPackageInfo( context.getPackageName(), 0).applicationInfo.flags & (ApplicationInfo.FLAG_DEBUGGABLE | ApplicationInfo.FLAG_TEST_ONLY)) != 0;
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void logError(@NonNull Throwable ex) {
		assert crashReporter != null;
		crashReporter.report("", ex);
	}

	public static UnexpectedError wrapError(@Nullable String message, @NonNull Throwable ex) {
		assert crashReporter != null;
		// An UnexpectedError is returned unchanged, so wrapping an already wrapped error adds no
		// second crash report.
		if (ex instanceof UnexpectedError) {
			return (UnexpectedError) ex;
		} else {
			return new UnexpectedError(message, ex, crashReporter.report(message, ex));
		}
	}

	public static class UnexpectedError extends RuntimeException {
		private static final long serialVersionUID = 5321841172815727411L;
		@Nullable
		private final File details;

		UnexpectedError(@Nullable String detailMessage, @Nullable Throwable throwable, @Nullable File details) {
			super(detailMessage, throwable);
			this.details = details;
		}

		@Override
		public String getMessage() {
			// When the reporter produced a details file, its path is appended after the message so
			// it shows wherever the message is printed.
			return this.details != null ? super.getMessage() + "\nError details here:\n" + this.details : super.getMessage();
		}
	}
}

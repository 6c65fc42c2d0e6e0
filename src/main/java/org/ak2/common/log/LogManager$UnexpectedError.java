package org.ak2.common.log;

import android.support.annotation.Nullable;

import java.io.File;

/**
 * Unchecked wrapper whose message points to the saved crash details.
 */
public class LogManager$UnexpectedError extends RuntimeException {
    private static final long serialVersionUID = 5321841172815727411L;
    @Nullable
    private final File details;

    LogManager$UnexpectedError(@Nullable String detailMessage, @Nullable Throwable throwable, @Nullable File details) {
        super(detailMessage, throwable);
        this.details = details;
    }

    @Override
    public String getMessage() {
        // With details present, the message is the original text (or "null"), a line break, and
        // the details path.
        return this.details != null ? (new StringBuilder(String.valueOf(super.getMessage()))).append("\nError details here:\n").append(this.details).toString() : super.getMessage();
    }
}

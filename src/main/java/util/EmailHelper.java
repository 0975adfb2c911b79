package util;

import android.content.Context;

import app.util.ContactHelper;
import app.util.ErrorReporter;

public abstract class EmailHelper {
    /**
     * Emails support the check's message together with the device report.
     */
    public static void sendReport(Context context, LicenseInfo info) {
        // The check's message comes first, then a CRLF, then the device report.
        String body = info.getMessage() + "\r\n" + ErrorReporter.buildErrorReport(context, 0);
        ContactHelper.sendEmail(context, new String[]{"support@app.example"}, ContactHelper.getEmailSubject(context), body);
    }
}

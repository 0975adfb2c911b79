package util;

/**
 * Result of LicenseChecker: valid when there is a finding to show, with its message.
 */
public class LicenseInfo {
    /**
     * True means there is a finding to show, not that the install passed.
     */
    private final boolean valid;
    private final String message;

    public LicenseInfo(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}

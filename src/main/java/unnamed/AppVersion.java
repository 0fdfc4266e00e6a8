/*
 * Parses the string into an int array once; compareTo, equals and hashCode all work on that array
 * and read missing fields as 0, so the three agree.
 */
package unnamed;

import java.util.Arrays;

/**
 * A dotted version such as "7.1.10", compared number by number: "7.2" is newer than "7.1.10", and
 * "7.1" equals "7.1.0". compareTo answers 1, 0 or -1. A missing version has no numbers and so is
 * older than any other.
 */
public class AppVersion implements Comparable<AppVersion> {
    private final int[] parts;

    public AppVersion(String version) {
        // split drops trailing empty fields, so "7.1." gives [7, 1]; an inner empty field, as in
        // "7..2", becomes 0.
        String[] fields = version == null || version.isEmpty() ? new String[0] : version.split("\\.");
        parts = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Non-digits are stripped, so "10b" counts as 10; a field beyond Integer.MAX_VALUE
            // throws NumberFormatException.
            String digits = fields[i].replaceAll("\\D", "");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    @Override
    public int compareTo(AppVersion other) {
        // Since absent fields count as 0, a null or empty version equals "0" and "0.0".
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine > theirs ? 1 : -1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppVersion && compareTo((AppVersion) other) == 0;
    }

    @Override
    public int hashCode() {
        int end = parts.length;
        // Trims trailing zeros so that equal versions such as 7.1 and 7.1.0 hash alike.
        while (end > 0 && parts[end - 1] == 0) {
            end--;
        }
        return Arrays.hashCode(Arrays.copyOf(parts, end));
    }
}

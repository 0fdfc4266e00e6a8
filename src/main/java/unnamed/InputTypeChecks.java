/*
 * Static checks that decide whether a TextView holds special input, either from its input type or
 * from its text. Two checks read the text: a Luhn-valid card number and an email-pattern match.
 * isValidatedInput tries them in a fixed order and returns true at the first match.
 */
package unnamed;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

public class InputTypeChecks {
    // Luhn check over 12 to 19 digits, whitespace ignored
    public static boolean isValidCardNumber(TextView view) {
        int n;
        // Whitespace is removed first, so the 12..19 length limit counts digits only.
        String number = ViewUtils.getText(view).replaceAll("\\s", "");
        int size = number.length();
        if (size < 12 || size > 19) {
            return false;
        }
        boolean odd = false;
        int pos = size - 1;
        int count = 0;
        // Works from the rightmost digit and doubles every second one; e.g. 7 doubled is 14, which
        // becomes 14 % 10 + 1 = 5, its digit sum.
        while (pos >= 0) {
            int n2 = number.charAt(pos);
            // A non-digit stops the loop with pos still at or above 0, which makes the check below
            // return false.
            if (n2 < 48 || n2 > 57) break;
            if (odd) {
                if ((n2 = 2 * (n2 - 48)) > 9) {
                    n2 = n2 % 10 + 1;
                }
            } else {
                n2 = n2 - 48;
            }
            count += n2;
            odd = odd == false;
            --pos;
        }
        if (pos != -1) return false;
        if (count % 10 != 0) return false;
        n = 1;
        return n != 0;
    }

    public static boolean isValidEmail(TextView view) {
        // Matches only when the input type equals exactly 32; otherwise the text must be non-empty
        // and match Patterns.EMAIL_ADDRESS.
        if (view.getInputType() == 32) {
            return true;
        }
        String et = ViewUtils.getText(view);
        if (et != null) {
            if (et.length() == 0) return false;
            return Patterns.EMAIL_ADDRESS.matcher(et).matches();
        } else {
            return false;
        }
    }

    public static boolean isPasswordInput(TextView view) {
        // Compared with ==, so only an input type equal to this constant by itself matches here.
        if (view.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            return true;
        }
        // Also counts text masked by a PasswordTransformationMethod, whatever the input type.
        if (!(view.getTransformationMethod() instanceof PasswordTransformationMethod)) return false;
        return true;
    }

    public static boolean isUriInput(TextView view) {
        if (view.getInputType() != InputType.TYPE_TEXT_VARIATION_URI) return false;
        return true;
    }

    public static boolean isPhoneInput(TextView view) {
        if (view.getInputType() != InputType.TYPE_CLASS_PHONE) return false;
        return true;
    }

    public static boolean isPostalAddressInput(TextView view) {
        if (view.getInputType() != InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS) return false;
        return true;
    }

    /**
     * Any non-TextView returns false at once; the card and email checks read the view's text,
     * while the others read only its configuration.
     */
    public static boolean isValidatedInput(View view) {
        if (!(view instanceof TextView)) return false;
        TextView textView = (TextView) view;
        if (isPasswordInput(textView)) return true;
        if (isValidCardNumber(textView)) return true;
        if (isUriInput(textView)) return true;
        if (isPostalAddressInput(textView)) return true;
        if (isPhoneInput(textView)) return true;
        if (isValidEmail(textView)) return true;
        return false;
    }
}

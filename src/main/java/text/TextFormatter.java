package text;

import android.widget.EditText;

/**
 * Small text helpers for form fields and messages.
 */
public final class TextFormatter {

    /**
     * The field's text without leading and trailing white space ("" when it holds none).
     */
    public static String textOf(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * The message followed by the number, e.g. "Unknown view type: 4".
     */
    public static String format(String message, int value) {
        return message + value;
    }
}

/*
 * Lays out one field as fixed-width table rows: code, value length, occurrence letter, a slice of
 * the value and its rendered text.
 */
package app.jalvovio.format;

import app.jalvovio.codes.BcbpField;

/**
 * A basic formatter of fields.
 */
public final class DefaultFieldFormatter implements FieldFormatter {

    private static final int LINE_WIDTH = 22;
    /**
     * The code column is as wide as the longest BcbpField code, so every row lines up.
     */
    private static final int MAX_CODE_LENGTH = computeMaxCodeLength();
    private static final String LINE_FORMAT = "%-" + MAX_CODE_LENGTH + "s | %-3s | %s | %-" + LINE_WIDTH + "s | %s%n";

    private static int computeMaxCodeLength() {
        int max = 0;

        for (BcbpField code : BcbpField.values()) {
            if (code.getCode().length() > max) {
                max = code.getCode().length();
            }
        }

        return max;
    }

    @Override
    public CharSequence format(BcbpField definition, CharSequence value) {
        final StringBuilder sb = new StringBuilder();
        // Quotes are added only when the whole value plus two quotes fits one row: length 20 is
        // quoted, 21 is not; a 30-character value splits unquoted into 22 and 8.
        final boolean canBeSingleQuoted = value.length() + 2 <= LINE_WIDTH;

        for (int i = 0; i < value.length(); i += LINE_WIDTH) {
            CharSequence portion = value.subSequence(i, Math.min(value.length(), i + LINE_WIDTH));
            if (canBeSingleQuoted) {
                portion = "'" + portion + "'";
            }

            // Only the first row carries code, length, occurrence and rendering; an empty value
            // yields no rows.
            if (i == 0) {
                final String rendered = definition.render(value);
                sb.append(String.format(LINE_FORMAT, definition.getCode(), value.length(),
                                        definition.getOccurrence().name(), portion,
                                        rendered != null ? rendered : ""));
            } else {
                sb.append(String.format(LINE_FORMAT, "", "", " ", portion, ""));
            }
        }

        return sb;
    }
}

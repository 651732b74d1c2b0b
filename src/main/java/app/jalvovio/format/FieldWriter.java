package app.jalvovio.format;

import app.jalvovio.codes.BcbpField;
import app.jalvovio.model.FieldConsumer;

import java.io.IOException;
import java.io.Writer;

/**
 * Formats a field and its raw value directly to a character output stream.
 */
public final class FieldWriter implements FieldConsumer<IOException> {

    private final FieldFormatter formatter;
    private final Writer writer;

    /**
     * Constructs a {@code FieldWriter} instance.
     *
     * @param formatter The formatter for fields.
     * @param writer    The character stream to receive formatted fields.
     */
    public FieldWriter(FieldFormatter formatter, Writer writer) {
        this.formatter = formatter;
        this.writer = writer;
    }

    @Override
    public void accept(BcbpField field, CharSequence value) throws IOException {
        final CharSequence formatted = formatter.format(field, value);
        // The formatter must return a non-null value. Each field is written as one block of
        // formatted lines.
        writer.write(formatted.toString());
        // Flushing after every field makes each field reach the stream at once, at the cost of one
        // flush per field.
        writer.flush();
    }
}

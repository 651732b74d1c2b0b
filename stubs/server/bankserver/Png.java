// Replacement bank server (stand-in for the card issuer's back end, which cannot be had): draws the
// registration captcha as a small PNG (own 5x7 digit font, no AWT needed) and encodes it.
package bankserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {

    private Png() {
    }

    /** 5x7 glyphs of the digits 0-9, one string of 7 rows of 5 bits per digit. */
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", // 0
            "00100011000010000100001000010001110", // 1
            "01110100010000100010001000100011111", // 2
            "11111000100010000010000011000101110", // 3
            "00010001100101010010111110001000010", // 4
            "11111100001111000001000011000101110", // 5
            "00110010001000011110100011000101110", // 6
            "11111000010001000100010000100001000", // 7
            "01110100011000101110100011000101110", // 8
            "01110100011000101111000010001001100", // 9
    };

    /** A grey-scale captcha showing the digits of {@code answer}, with some noise. */
    static byte[] captcha(String answer, Random rnd) {
        int scale = 4;
        int w = 16 + answer.length() * 7 * scale;
        int h = 7 * scale + 20;
        byte[][] px = new byte[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y][x] = (byte) (225 + rnd.nextInt(30));
            }
        }
        for (int k = 0; k < answer.length(); k++) {
            String glyph = DIGITS[answer.charAt(k) - '0'];
            int ox = 8 + k * 7 * scale + rnd.nextInt(5);
            int oy = 6 + rnd.nextInt(8);
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) == '1') {
                        for (int dy = 0; dy < scale; dy++) {
                            for (int dx = 0; dx < scale; dx++) {
                                int yy = oy + row * scale + dy;
                                int xx = ox + col * scale + dx;
                                if (yy < h && xx < w) {
                                    px[yy][xx] = (byte) (30 + rnd.nextInt(40));
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int line = 0; line < 3; line++) {
            int y0 = rnd.nextInt(h);
            int y1 = rnd.nextInt(h);
            for (int x = 0; x < w; x++) {
                int y = y0 + (y1 - y0) * x / w;
                px[y][x] = (byte) 110;
            }
        }
        return gray(px);
    }

    /** A flat coloured rectangle with a darker frame (the offers' small images). */
    static byte[] block(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                boolean frame = x == 0 || y == 0 || x == w - 1 || y == h - 1;
                int c = frame ? (rgb >> 1) & 0x7f7f7f : rgb;
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        return encode(w, h, 2, raw);
    }

    private static byte[] gray(byte[][] px) {
        int h = px.length;
        int w = px[0].length;
        byte[] raw = new byte[h * (w + 1)];
        int p = 0;
        for (byte[] row : px) {
            raw[p++] = 0;
            System.arraycopy(row, 0, raw, p, w);
            p += w;
        }
        return encode(w, h, 0, raw);
    }

    /** colourType 0 = grey, 2 = RGB; 8 bits per sample; raw = filtered scan lines (filter 0). */
    private static byte[] encode(int w, int h, int colourType, byte[] raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = (byte) colourType;
        chunk(out, "IHDR", ihdr);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int len = deflater.deflate(buf);
            z.write(buf, 0, len);
        }
        deflater.end();
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}

package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Media files made by code: an item's audio as an MP3 of silence exactly its Duration long
 * (MPEG-1 layer III frames, 32 kbit/s, 32 kHz, mono: 144 bytes per 36 ms frame), and images as
 * small one-colour PNGs whose colour comes from the name.
 */
final class Media {
    static final String HOST = "http://media.example";
    private static final int FRAME_BYTES = 144;

    static String audioUrl(String itemId) {
        return HOST + "/audio/" + itemId + ".mp3";
    }

    static String imageUrl(String name) {
        return HOST + "/img/" + name + ".png";
    }

    /** seconds of silent MP3 (frames of 1152 samples at 32 kHz). */
    static byte[] mp3(int seconds) {
        int frames = (int) Math.ceil(seconds * 32000.0 / 1152);
        byte[] out = new byte[frames * FRAME_BYTES];
        for (int f = 0; f < frames; f++) {
            int o = f * FRAME_BYTES;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xFB; // MPEG-1, layer III, no CRC
            out[o + 2] = (byte) 0x18; // 32 kbit/s, 32 kHz, no padding
            out[o + 3] = (byte) 0xC0; // mono
        }
        return out;
    }

    /** A width x height PNG of one colour taken from the name's hash. */
    static byte[] png(String name, int width, int height) {
        int rgb = name.hashCode() & 0x7F7F7F | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}

// Stand-in of the app's backend: stored uploads and generated seed art, for tests and the start runner.
package com.brinera.wanre.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** Files served by GET: files/&lt;id&gt; (uploads), img/&lt;name&gt;.png, aud/&lt;name&gt;.wav and page/… */
final class Media {
    private Media() {
    }

    static byte[] serve(Db d, String path) {
        if (path.startsWith("files/")) {
            Db.File f = d.files.get(path.substring(6));
            return f == null ? null : f.data;
        }
        if (path.startsWith("img/") && path.endsWith(".png")) return png(path);
        if (path.startsWith("aud/") && path.endsWith(".wav")) return wav(5);
        if (path.startsWith("page/") || path.startsWith("certify/")) {
            return ("<html><meta charset=\"utf-8\"><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    static String type(Db d, String path) {
        if (path.startsWith("files/")) return d.files.get(path.substring(6)).type;
        return path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "text/html; charset=utf-8";
    }

    /** A solid square whose colour comes from the name, so different seed images look apart. */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Silence: 8 kHz, 8-bit mono PCM. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        put(b, 0, "RIFF");
        le(b, 4, 36 + n, 4);
        put(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4);
        le(b, 20, 1, 2);
        le(b, 22, 1, 2);
        le(b, 24, 8000, 4);
        le(b, 28, 8000, 4);
        le(b, 32, 1, 2);
        le(b, 34, 8, 2);
        put(b, 36, "data");
        le(b, 40, n, 4);
        for (int i = 44; i < b.length; i++) b[i] = (byte) 128;
        return b;
    }

    private static void put(byte[] b, int at, String s) {
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, b, at, s.length());
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}

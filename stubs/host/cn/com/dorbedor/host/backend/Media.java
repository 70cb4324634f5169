/*
 * Builds each media file from its name's extension the first time it is asked for and keeps the
 * bytes in one cache keyed by name, which also holds files uploaded by PUT under their key. The
 * constructor fills five entries ahead of time, so those are ready before any request; serve then
 * answers from the cache, starting at the first byte a Range header gives.
 */
package cn.com.dorbedor.host.backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Media of the backend stand-in, generated here, nothing copied from anywhere (the splash picture, a tone, a
 * video stub and the update package at start, other names on first request): /media/NAME.png|jpg is a picture
 * (colour from the name), .wav|.mp3 a one-second sine tone, .mp4|.m3u8 a stub video file, .apk a small zip
 * named like the update package, .html a small page (H5 links). Range requests are honoured (the app's
 * downloads resume with them).
 */
final class Media {

    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    Media() {
        for (String name : new String[]{"splash.png", "avatar.png", "tone.wav", "video.mp4", "NewDorbedor.apk"}) {
            bytes(name);
        }
    }

    byte[] bytes(String name) {
        return cache.computeIfAbsent(name, n -> {
            try {
                return make(n);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** An uploaded file (the OSS bucket's PUT), served back under its key. */
    void keep(String key, byte[] content) {
        cache.put(key, content);
    }

    boolean has(String key) {
        return !key.isEmpty() && cache.containsKey(key);
    }

    String md5(String name) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes(name))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static byte[] make(String name) throws IOException {
        switch (ext(name)) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                return png(name);
            case "wav":
            case "mp3":
            case "m4a":
                return wav();
            case "apk":
                return apk();
            case "mp4":
            case "m3u8":
                return mp4();
            default:
                return ("<html><head><meta charset=\"utf-8\"><title>看鉴</title></head><body><p>看鉴 " + name
                        + "（本地替身页面）</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
    }

    private static byte[] png(String name) throws IOException {
        boolean wide = !name.startsWith("avatar");
        int w = wide ? 320 : 96;
        int h = wide ? 180 : 96;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.55f));
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One second of a 440 Hz tone, 8 kHz 16-bit mono PCM. */
    private static byte[] wav() {
        int rate = 8000;
        int n = rate;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        le(out, 36 + n * 2, 4);
        writeAscii(out, "WAVEfmt ");
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        writeAscii(out, "data");
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            le(out, (int) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    /** Only the 'ftyp' box of an MP4: enough bytes for a download, not a playable film. */
    private static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(24);
        writeAscii(out, "ftypisom");
        le(out, 0x200, 4);
        writeAscii(out, "isomiso2");
        return out.toByteArray();
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("update package of the backend stand-in".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    void serve(HttpExchange ex, String name) throws IOException {
        byte[] all = bytes(name);
        String type;
        switch (ext(name)) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                type = "image/png";
                break;
            case "wav":
            case "mp3":
            case "m4a":
                type = "audio/wav";
                break;
            case "mp4":
            case "m3u8":
                type = "video/mp4";
                break;
            case "apk":
                type = "application/vnd.android.package-archive";
                break;
            default:
                type = "text/html; charset=UTF-8";
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            try {
                // Only the start of the Range is used: bytes=100-200 sends from byte 100 to the
                // end, where HTTP would stop at 200, and a suffix range such as bytes=-100 fails
                // to parse and sends the whole file.
                from = Math.min(all.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            } catch (RuntimeException ignored) {
                from = 0;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, all.length - from == 0 ? -1 : all.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(all, from, all.length - from);
        }
    }
}

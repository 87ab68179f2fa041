// Stand-in for the app's server (local runs and tests): the files under /media/ (generated MP3s, PNGs and APK; uploads).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;

/**
 * Seed media references are server paths "/media/..." (alone or inside HTML/JSON text); answers carry them as absolute
 * URLs (Req.media). A sound is a sine tone whose length follows the text nearest to its reference
 * (0.6 s + 0.075 s per character, at most 10 s; tones under /media/tone/ last 0.8 s), made on first request.
 */
public class Media {
    public static final Pattern REF = Pattern.compile("(?:^|(?<=[\"'=(\\s]))/media/[A-Za-z0-9_./\\-]+");
    private static final String[] TEXT = {"transcript", "content", "word", "referenceText"};
    private static final int RATE = 16000;
    /** Generated files, shared by all servers of the process (they depend only on path and text). */
    private static final Map<String, byte[]> MADE = new ConcurrentHashMap<>();

    private final Map<String, String> known = new ConcurrentHashMap<>();
    private final Map<String, File> uploads = new ConcurrentHashMap<>();
    private File dir;

    public Media(JsonElement seed) {
        scan(seed, "");
    }

    /** Registers every /media/ reference under e, each with the text of its nearest enclosing object. */
    public void scan(JsonElement e, String text) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                scan(x, text);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : TEXT) {
                if (o.has(k) && o.get(k).isJsonPrimitive()) {
                    text = o.get(k).getAsString();
                    break;
                }
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                scan(x.getValue(), text);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REF.matcher(e.getAsString());
            while (m.find()) {
                register(m.group(), text);
            }
        }
    }

    public void register(String path, String text) {
        known.putIfAbsent(path, text);
    }

    /** Stores an upload and returns its path, /media/uploads/<uuid><ext of name>. */
    public String save(String name, byte[] data) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String file = UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot).toLowerCase());
        try {
            if (dir == null) {
                dir = Files.createTempDirectory("stubserver").toFile();
            }
            File f = new File(dir, file);
            Files.write(f.toPath(), data);
            uploads.put("/media/uploads/" + file, f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "/media/uploads/" + file;
    }

    /** The bytes at a path (or absolute URL), or null if there is no such file. */
    public byte[] bytes(String url) throws IOException {
        String path = rel(url);
        File f = uploads.get(path);
        if (f != null) {
            return Files.readAllBytes(f.toPath());
        }
        String text = known.get(path);
        if (text == null) {
            return null;
        }
        byte[] b = MADE.get(path + "|" + text);
        if (b == null && (b = make(path, text)) != null) {
            MADE.put(path + "|" + text, b);
        }
        return b;
    }

    void clear() {
        for (File f : uploads.values()) {
            f.delete();
        }
        if (dir != null) {
            dir.delete();
        }
    }

    /** "/media/..." from an absolute media URL (as the app sends them back); other strings unchanged. */
    public static String rel(String url) {
        int i = url == null ? -1 : url.indexOf("/media/");
        return i < 0 ? url : url.substring(i);
    }

    public static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".mp3") ? "audio/mpeg" : p.endsWith(".png") ? "image/png"
                : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    public static double seconds(String path, String text) {
        if (path.startsWith("/media/tone/")) {
            return 0.8;
        }
        return text.isEmpty() ? 1.5 : Math.min(10, 0.6 + 0.075 * text.length());
    }

    private static byte[] make(String path, String text) throws IOException {
        int h = path.hashCode() & 0x7fffffff;
        String type = type(path);
        if (type.equals("audio/mpeg")) {
            return mp3(seconds(path, text), 300 + h % 400);
        }
        if (type.startsWith("image/")) {
            return png(0x404040 | h % 0xbfbfbf);
        }
        return type.endsWith("archive") ? apk(path) : null;
    }

    /** A mono 16 kHz, 32 kbit/s MP3 of a sine tone. */
    public static byte[] mp3(double seconds, int hz) {
        int n = (int) (RATE * seconds);
        byte[] pcm = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            short s = (short) (6000 * Math.sin(2 * Math.PI * hz * i / RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        LameEncoder enc = new LameEncoder(new AudioFormat(RATE, 16, 1, true, false), 32,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_LOWEST, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[enc.getMP3BufferSize()];
        for (int off = 0; off < pcm.length; off += enc.getPCMBufferSize()) {
            out.write(buf, 0, enc.encodeBuffer(pcm, off, Math.min(enc.getPCMBufferSize(), pcm.length - off), buf));
        }
        out.write(buf, 0, enc.encodeFinish(buf));
        enc.close();
        return out.toByteArray();
    }

    /** A solid 96×96 PNG. */
    public static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small zip named .apk (the upgrade download; it is never installed under Robolectric). */
    public static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("AndroidManifest.xml");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(("stand-in for " + path).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}

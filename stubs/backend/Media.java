// Stand-in for the app's backend server, which can't be had here.
// Files: uploads are stored under <root>/upload/<date>/ and served back at /upload/...; the
// courseware paths of the seed are served at their own paths. The size variants the app asks for
// (_sm, _lt, _md, _lg, .webp) fall back to the original file. Seeded media have no real bytes here,
// so a small placeholder (PNG picture, WAV tone, one-page PDF, ...) is made on first request.
package backend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class Media {

    private static final String[] IMAGE_EXTS = {"png", "jpg", "jpeg", "webp", "gif"};

    final Path root;
    /** Request paths that the seed refers to (both "/x" and "/upload/x"), made on demand. */
    final Set<String> seeded = new HashSet<>();

    Media(Path root) throws IOException {
        this.root = root;
        Files.createDirectories(root.resolve("upload"));
    }

    /** Remembers a path from the seed data ("a.mp4,b.png" lists allowed). */
    void addSeedPath(String value) {
        for (String p : value.split(",")) {
            p = p.trim();
            if (p.startsWith("/") && p.matches(".*\\.[A-Za-z0-9]{2,4}$")) {
                seeded.add(p);
                seeded.add("/upload" + p);
            }
        }
    }

    /** Stores an upload; returns its path relative to /upload (e.g. "/20240907/ab12.mp4"). */
    String save(Req.FilePart f) throws IOException {
        String ext = extension(f.filename);
        if (ext.isEmpty()) ext = extensionOfType(f.contentType);
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String rel = "/" + day + "/" + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + (ext.isEmpty() ? "" : "." + ext);
        Path target = root.resolve("upload" + rel);
        Files.createDirectories(target.getParent());
        Files.write(target, f.data);
        return rel;
    }

    /** Deletes an upload given by its /upload-relative path; true if it existed. */
    boolean remove(String rel) throws IOException {
        Path p = safe("/upload" + rel);
        return p != null && Files.deleteIfExists(p);
    }

    /** The file for a GET path, trying the size/format variants' original; null if none. */
    Path find(String requestPath) throws IOException {
        for (String candidate : candidates(requestPath)) {
            Path p = safe(candidate);
            if (p != null && Files.isRegularFile(p)) return p;
        }
        for (String candidate : candidates(requestPath)) {
            if (seeded.contains(candidate)) {
                Path p = safe(candidate);
                Files.createDirectories(p.getParent());
                Files.write(p, placeholder(candidate));
                return p;
            }
        }
        return null;
    }

    static String contentType(Path p) {
        byte[] head = new byte[4];
        try (var in = Files.newInputStream(p)) {
            in.read(head);
        } catch (IOException ignored) {
        }
        // placeholders are PNG even when named .webp/.jpg: tell the truth about the bytes
        if (head[0] == (byte) 0x89 && head[1] == 'P') return "image/png";
        switch (extension(p.toString())) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "webp": return "image/webp";
            case "gif": return "image/gif";
            case "png": return "image/png";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "apk": return "application/vnd.android.package-archive";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The path itself, then without a _sm/_lt/_md/_lg suffix, each also with other image extensions. */
    private static List<String> candidates(String path) {
        List<String> bases = new ArrayList<>();
        bases.add(path);
        String stripped = path.replaceFirst("_(sm|lt|md|lg)(\\.[A-Za-z0-9]+)$", "$2");
        if (!stripped.equals(path)) bases.add(stripped);
        List<String> out = new ArrayList<>(bases);
        for (String b : bases) {
            String ext = extension(b);
            if (!List.of(IMAGE_EXTS).contains(ext)) continue;
            String stem = b.substring(0, b.length() - ext.length());
            for (String e : IMAGE_EXTS) if (!e.equals(ext)) out.add(stem + e);
        }
        return out;
    }

    /** Resolves a request path inside the root, refusing ".." escapes. */
    private Path safe(String requestPath) {
        Path p = root.resolve(requestPath.replaceFirst("^/+", "")).normalize();
        return p.startsWith(root) ? p : null;
    }

    static String extension(String name) {
        int slash = name.lastIndexOf('/'), dot = name.lastIndexOf('.');
        return dot > slash && dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
    }

    private static String extensionOfType(String type) {
        if (type == null) return "";
        if (type.contains("png")) return "png";
        if (type.contains("jpeg") || type.contains("jpg")) return "jpg";
        if (type.contains("webp")) return "webp";
        if (type.contains("mp4")) return "mp4";
        if (type.contains("pdf")) return "pdf";
        return "";
    }

    /** A small stand-in file whose kind follows the extension. */
    private static byte[] placeholder(String path) throws IOException {
        String ext = extension(path);
        if (List.of(IMAGE_EXTS).contains(ext)) return picture(path);
        if (ext.equals("wav") || ext.equals("mp3")) return tone(path);
        if (ext.equals("pdf")) return pdf(path);
        return ("Placeholder for " + path + " (the real file is not available in this stand-in).\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A 320x180 PNG in a colour taken from the path, with a few shapes. */
    private static byte[] picture(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = path.hashCode();
        g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        for (int i = 0; i < 7; i++) g.fillRect(20 + i * 40, 100, 36, 60); // a small keyboard
        g.setColor(Color.BLACK);
        for (int i : new int[]{0, 1, 3, 4, 5}) g.fillRect(46 + i * 40, 100, 20, 36);
        g.fillOval(140, 30, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One second of a sine tone as 8 kHz 16-bit mono WAV. */
    private static byte[] tone(String path) {
        int rate = 8000, n = rate;
        double freq = 262 + Math.abs(path.hashCode() % 400);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        return b.array();
    }

    /** A one-page PDF naming the document. */
    private static byte[] pdf(String path) {
        String text = "Placeholder document " + path.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

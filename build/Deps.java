// Build step of the deps module (run by antrun): jetifies the refresh-layout AARs (built against android.support),
// expands every AAR's classes into target/classes and copies its res/ to target/aar-res/<name>/res, rewritten where
// aapt v1 with API 29 cannot read today's resources. Writes target/aar-res/packages.txt: "<name> <package>" per AAR
// that has resources, in the order aapt must see them (a library before the libraries it depends on).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Deps {
    // AARs whose resources must win over the ones they depend on; the rest follow in name order.
    static final List<String> FIRST = Arrays.asList("pictureselector", "utilcodex", "banner", "flycoTabLayout",
            "BaseRecyclerViewAdapterHelper", "refresh", "material", "biometric", "appcompat-", "appcompat-resources");

    /**
     * Reads the target directory from args[1]; aars/ must already hold the AARs, as list throws
     * when it is missing.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[1]);
        Path aars = target.resolve("aars"), classes = target.resolve("classes"), res = target.resolve("aar-res");
        Set<FileMapping> jetify = new HashSet<>();
        // Jetified copies keep the AAR's file name, which is how the second pass finds them.
        Path jetified = Files.createDirectories(target.resolve("jetified"));
        for (Path aar : list(aars)) {
            // Only AARs whose names begin with refresh- are jetified; every other AAR is read as
            // it is.
            if (aar.getFileName().toString().startsWith("refresh-")) {
                jetify.add(new FileMapping(aar.toFile(), jetified.resolve(aar.getFileName()).toFile()));
            }
        }
        // Every refresh- mapping goes through one transform call, which writes each output file of
        // the set.
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(jetify, true, false);
        List<String[]> packages = new ArrayList<>();
        for (Path aar : list(aars)) {
            // A same-named file in jetified/ replaces the original, so refresh- AARs give their
            // jetified classes and resources.
            Path real = Files.exists(jetified.resolve(aar.getFileName())) ? jetified.resolve(aar.getFileName()) : aar;
            // Only a trailing .aar is cut: foo-1.0.aar becomes foo-1.0, the folder under aar-res
            // and the first word of its line.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Classes are expanded for each AAR, but only AARs with resources get a line.
            if (expand(real, classes, res.resolve(name))) {
                packages.add(new String[]{name, manifestPackage(real)});
            }
        }
        // rank gives the FIRST index of the first matching prefix: banner-1.1 ranks 2, any
        // unlisted name ranks 10 and follows all listed ones; equal ranks go by name.
        packages.sort(Comparator.comparingInt((String[] p) -> rank(p[0])).thenComparing(p -> p[0]));
        StringBuilder out = new StringBuilder();
        // Res.java splits each line at the space, adds one -S per line in this order and joins the
        // packages with colons.
        for (String[] p : packages) out.append(p[0]).append(' ').append(p[1]).append('\n');
        Files.write(res.resolve("packages.txt"), out.toString().getBytes("UTF-8"));
    }

    static int rank(String name) {
        for (int i = 0; i < FIRST.size(); i++) if (name.startsWith(FIRST.get(i))) return i;
        return FIRST.size();
    }

    /**
     * Sorting the paths gives both passes in main the same order.
     */
    static List<Path> list(Path dir) throws IOException {
        List<Path> l = new ArrayList<>();
        try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) { s.forEach(l::add); }
        Collections.sort(l);
        return l;
    }

    static String manifestPackage(Path aar) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            String m = new String(readAll(z.getInputStream(z.getEntry("AndroidManifest.xml"))), "UTF-8");
            // Reads the manifest as plain text and takes the first package attribute; without one,
            // find fails and group throws IllegalStateException.
            Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
            matcher.find();
            return matcher.group(1);
        }
    }

    /** Expands classes.jar and libs/*.jar into classes, res/ into resDir; true when the AAR has resources. */
    static boolean expand(Path aar, Path classes, Path resDir) throws IOException {
        boolean hasRes = false;
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(readAll(z.getInputStream(e)), classes);
                } else if (n.startsWith("res/")) {
                    // For res/values-v21/values-v21.xml the folder is values-v21.
                    String folder = n.split("/")[1];
                    Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
                    // Folders qualified v30 and above are dropped: values-v31 is skipped,
                    // drawable-v24 kept.
                    if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                    byte[] data = readAll(z.getInputStream(e));
                    // Only XML is rewritten; images and other files are copied byte for byte.
                    if (n.endsWith(".xml")) data = rewrite(folder, new String(data, "UTF-8")).getBytes("UTF-8");
                    // The entry name keeps its res/ prefix, so files land in aar-res/<name>/res as
                    // Res.java expects.
                    Path out = resDir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                    hasRes = true;
                }
            }
        }
        return hasRes;
    }

    /** What aapt v1 against API 29 refuses in today's resources, said the old way. */
    static String rewrite(String folder, String xml) {
        // Outside values folders @id/x becomes @+id/x, which declares an id that is only
        // referenced.
        if (!folder.startsWith("values")) return xml.replace("=\"@id/", "=\"@+id/");
        // <id name="a"/> becomes <item type="id" name="a"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // A percent dimen like 50% becomes an item of type dimen with format fraction.
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([\\d.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
        // The lazy match handles each declare-styleable block apart, so a duplicate check never
        // spans two blocks.
        Matcher styleable = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (styleable.find()) {
            Set<String> seen = new HashSet<>();
            // An attr matches either self-closed or with a body up to </attr>, so enum and flag
            // children go with it.
            Matcher attr = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(styleable.group());
            StringBuffer inner = new StringBuffer();
            while (attr.find()) {
                String a = attr.group();
                // Only the first attr of a name is kept inside one block; later copies become
                // empty.
                if (!seen.add(attr.group(1))) a = "";
                else if (attr.group(1).startsWith("android:")) a = a.replaceFirst("\\s*format=\"[^\"]*\"", " ");
                // quoteReplacement keeps $ and backslashes in the XML from being read as group
                // references.
                attr.appendReplacement(inner, Matcher.quoteReplacement(a));
            }
            attr.appendTail(inner);
            styleable.appendReplacement(sb, Matcher.quoteReplacement(inner.toString()));
        }
        styleable.appendTail(sb);
        return sb.toString();
    }

    static void unjar(byte[] jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.endsWith("module-info.class")) continue;
                // .kotlin_module files are the only META-INF entries kept, since Kotlin
                // compilation reads them.
                if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
                Path out = classes.resolve(n);
                Files.createDirectories(out.getParent());
                // readAll stops at the end of the current entry, as ZipInputStream reports end
                // there.
                Files.write(out, readAll(in));
            }
        }
    }

    /**
     * The stream is read until read returns 0 or less and is left open for the caller to close.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }
}

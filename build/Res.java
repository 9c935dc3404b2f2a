// Build step of the app module (run by antrun): packs src/main/res with the libraries' res/ (expanded by Deps.java)
// through Debian's aapt v1 against API 29's framework-res.apk, writing R.java for com.talrirex and for each library
// package into target/generated-sources/r and the resource table Robolectric loads into target/resources.ap_.
// The three given R classes of com.renmeria.* are not written: res/values/public.xml pins their numbers.
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class Res {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]), target = Paths.get(args[1]);
        Path libs = root.resolve("deps/target/aar-res");
        Files.createDirectories(target.resolve("assets"));
        Path gen = Files.createDirectories(target.resolve("generated-sources/r"));
        // android:lStar (API 31) is missing from framework-res.apk: a tiny "android" package declares it at its real id.
        Path lstar = target.resolve("lstar");
        Files.createDirectories(lstar.resolve("res/values"));
        Files.write(lstar.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>".getBytes("UTF-8"));
        Files.write(lstar.resolve("res/values/public.xml"), ("<resources><attr name=\"lStar\" format=\"float\"/>"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/></resources>").getBytes("UTF-8"));
        run("aapt", "package", "-f", "-x", "-M", lstar.resolve("AndroidManifest.xml").toString(),
                "-S", lstar.resolve("res").toString(), "-F", lstar.resolve("lstar.apk").toString());

        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", root.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-I", lstar.resolve("lstar.apk").toString(),
                "-S", root.resolve("src/main/res").toString()));
        StringBuilder packages = new StringBuilder();
        for (String line : Files.readAllLines(libs.resolve("packages.txt"))) {
            String[] p = line.split(" ");
            cmd.add("-S");
            cmd.add(libs.resolve(p[0]).resolve("res").toString());
            packages.append(packages.length() > 0 ? ":" : "").append(p[1]);
        }
        cmd.addAll(Arrays.asList("--extra-packages", packages.toString(), "--min-sdk-version", "24",
                "--target-sdk-version", "29", "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        run(cmd.toArray(new String[0]));
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = p.getInputStream().read(buf)) > 0; ) out.write(buf, 0, r);
        int code = p.waitFor();
        // aapt warns "entry index beyond type entryCount" for the lStar package: harmless, not shown.
        for (String line : out.toString("UTF-8").split("\n")) {
            if (!line.contains("entryCount") && !line.trim().isEmpty()) System.out.println(line);
        }
        if (code != 0) throw new IllegalStateException("aapt failed: " + code);
    }
}

/*
 * Each AAR is unpacked only when it is new or has changed, and its res/ folder and R.txt are
 * recorded by name and by package. One aapt run over all resources then assigns the final ids,
 * which are copied into an R class for each library package. unpack sends jars to unjar and
 * rewrites resource XML through fixXml. deleteTree clears folders before they are refilled.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by antrun before compiling: unpacks the AARs that copy-dependencies put in
 * target/aars (classes into target/classes, res/ kept for aapt), runs Debian's aapt on the project's
 * manifest and resources with every AAR's res/, writes each library's R class from the final ids,
 * and tells Robolectric where the manifest and resource package are.
 * Arguments: the target folder, the framework-res.apk that aapt links against.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        Path base = target.getParent();
        Path aarRes = target.resolve("aar-res");
        Path classes = target.resolve("classes");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        // Sorted maps keep the -S order and the generated files the same on every run.
        Map<String, Path> resDirs = new TreeMap<>();
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // Only a trailing ".aar" is cut, so "foo.aar" gives "foo".
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = aarRes.resolve(name);
            Path stamp = out.resolve(".done");
            // A missing stamp, or one older than the AAR, means the AAR is new or has been
            // replaced.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                unpack(aar, out, classes);
                Files.write(stamp, new byte[0]);
            } else if (!Files.exists(classes.resolve(".aar-" + name))) {
                unpack(aar, out, classes);
            }
            Files.write(classes.resolve(".aar-" + name), new byte[0]);
            if (Files.isDirectory(out.resolve("res"))) resDirs.put(name, out.resolve("res"));
            Path manifest = out.resolve("AndroidManifest.xml");
            if (Files.exists(out.resolve("R.txt")) && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                // AARs declaring the same package share one R class.
                if (m.find()) rTxtByPackage.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(out.resolve("R.txt"));
            }
        }
        // Cleared so that R classes of packages no longer present do not stay behind.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(target.resolve("r-txt"));
        // -m puts R.java in package folders under -J; --auto-add-overlay lets later -S folders add
        // resources that the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs.values()) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.addAll(List.of("-I", args[1], "-J", rDir.toString(),
                "--output-text-symbols", target.resolve("r-txt").toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> finalIds = new HashMap<>();
        // Lines read type, class, name, value, e.g. "int string app_name 0x7f0b0001"; the limit of
        // 4 keeps an array value such as "{ 0x7f010000, 0x7f010001 }" whole. The key "string
        // app_name" maps to the full line.
        for (String line : Files.readAllLines(target.resolve("r-txt/R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalIds.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            // No R is written here for com.simpfy, the package given as android_custom_package
            // below.
            if (e.getKey().equals("com.simpfy")) continue;
            Map<String, Set<String>> byType = new TreeMap<>();
            for (Path rTxt : e.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] f = line.split(" ", 4);
                    if (f.length < 4) continue;
                    // A library entry supplies only its class and name; type and value come from
                    // the final line, and names aapt did not emit are dropped.
                    String fin = finalIds.get(f[1] + " " + f[2]);
                    if (fin != null) byType.computeIfAbsent(f[1], k -> new TreeSet<>()).add(fin);
                }
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : byType.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String fin : t.getValue()) {
                    String[] f = fin.split(" ", 4);
                    // An int[] value "{ 0x1, 0x2 }" is written as "{0x1, 0x2}".
                    src.append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                            .append(f[0].equals("int[]") ? f[3].replace("{ ", "{").replace(" }", "}") : f[3]).append(";\n");
                }
                src.append("  }\n");
            }
            src.append("}\n");
            Path file = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
        }
        // Under test-classes the file is on the test classpath, where Robolectric reads it.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.simpfy\n");
    }

    /** Classes and libs/*.jar into the class folder; res/, R.txt and the manifest into out, rewritten for aapt 1. */
    static void unpack(Path aar, Path out, Path classes) throws IOException {
        // Emptied first so that files dropped from a newer AAR do not remain.
        deleteTree(out);
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String n = entry.getName();
                if (entry.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) { unjar(in, classes); }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path dest = out.resolve(n);
                    Files.createDirectories(dest.getParent());
                    byte[] data = zip.getInputStream(entry).readAllBytes();
                    // Only XML under res/ is rewritten, as UTF-8; other files are copied as they
                    // are.
                    if (n.startsWith("res/") && n.endsWith(".xml")) data = fixXml(n, new String(data, "UTF-8")).getBytes("UTF-8");
                    Files.write(dest, data);
                }
            }
        }
    }

    static String fixXml(String name, String xml) {
        if (name.startsWith("res/values")) {
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // quoteReplacement keeps any $ or \ in the tag literal; the second replace collapses
            // the double space left when format came first.
            Matcher m = Pattern.compile("<attr [^>]*name=\"android:[^\"]+\"[^>]*>").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s*format=\"[^\"]*\"", " ").replace("<attr  ", "<attr ")));
            m.appendTail(sb);
            return sb.toString();
        }
        return xml.replace("\"@id/", "\"@+id/");
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // Module descriptors and jar signature files are skipped, as they belong to one jar,
            // not the merged folder.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            Path dest = classes.resolve(n);
            Files.createDirectories(dest.getParent());
            // Reads only the current entry; when two jars hold the same path, the one copied last
            // wins.
            Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Reverse order puts each child before its parent folder, so folders are empty when deleted; a
     * missing folder is left as it is.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

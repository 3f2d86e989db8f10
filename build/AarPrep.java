// Build helper, run from pom.xml by the JDK's single-file source launcher (the JDK and jetifier, on -cp).
// It explodes the AARs that Maven copied (jetifying those built on the support library that the app runs on
// androidx), unzips their classes onto the class path, makes their resources
// acceptable to aapt1, runs one `aapt package` for the app and every AAR, checks the generated R against
// each AAR's R.txt and writes Robolectric's test_config.properties. Arguments are key=value (see pom.xml).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AarPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final int FRAMEWORK_API = 29; // /usr/share/android-framework-res/framework-res.apk is Android 10
    static final Map<String, String> arg = new HashMap<>();
    static final Set<String> frameworkAttrs = new HashSet<>();
    static final Set<String> definedAttrs = new HashSet<>(); // attrs already given a format (the first one wins)

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        for (String s : args) {
            int i = s.indexOf('=');
            if (i > 0) arg.put(s.substring(0, i), s.substring(i + 1));
        }
        Path work = path("work"), res = path("res"), manifest = path("manifest"), assets = path("assets");
        Path apk = path("apk"), rDir = path("r"), testConfig = path("testConfig");
        List<Path> mainAars = aars(path("aars.main")), testAars = aars(path("aars.test"));

        // Up-to-date check: arguments, AAR list, app res/manifest/assets and this file.
        StringBuilder stampText = new StringBuilder(String.join("\n", args)).append('\n');
        for (Path p : mainAars) stampText.append(p).append(' ').append(Files.size(p)).append('\n');
        for (Path p : testAars) stampText.append(p).append(' ').append(Files.size(p)).append('\n');
        for (Path p : List.of(res, manifest, assets, path("self"))) listTree(p, stampText);
        Path stamp = work.resolve("stamp.txt"), extracted = work.resolve("extracted.txt");
        if (Files.exists(stamp) && Files.readString(stamp).equals(stampText.toString()) && Files.exists(apk)
                && Files.exists(testConfig) && Files.exists(rDir) && Files.exists(extracted)
                && Files.readAllLines(extracted).stream().limit(1).allMatch(f -> Files.exists(Path.of(f)))) {
            System.out.println("[AarPrep] up to date");
            return;
        }
        Files.deleteIfExists(stamp);
        if (Files.exists(extracted))
            for (String f : Files.readAllLines(extracted)) Files.deleteIfExists(Path.of(f));

        // 1+2. Explode every AAR; unzip classes.jar and libs/*.jar into the class output directories.
        List<String> written = new ArrayList<>();
        List<Path> mainDirs = explode(mainAars, path("aars.main"), work.resolve("exploded/main"), path("classes"), written);
        explode(testAars, path("aars.test"), work.resolve("exploded/test"), path("testClasses"), written);
        Files.write(extracted, written);

        // 3. Fix the AARs' resources (their exploded copies only) so that aapt1 accepts them.
        Process dump = new ProcessBuilder(arg.get("aapt"), "dump", "resources", arg.get("framework")).start();
        Matcher fm = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+):").matcher(
                new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (fm.find()) frameworkAttrs.add(fm.group(1));
        if (dump.waitFor() != 0 || frameworkAttrs.isEmpty()) throw new IllegalStateException("aapt dump failed");
        if (Files.isDirectory(res)) fixRes(res, false);
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        String appPackage = manifestPackage(manifest);
        for (Path dir : mainDirs) {
            if (Files.isDirectory(dir.resolve("res"))) {
                fixRes(dir.resolve("res"), true);
                resDirs.add(dir.resolve("res"));
            }
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (!pkg.equals(appPackage) && !packages.contains(pkg)) packages.add(pkg);
            }
        }

        // 4. One aapt package command for the app and all AARs.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(arg.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", arg.get("framework"), "-J", rDir.toString(), "-F", apk.toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        long t1 = System.currentTimeMillis();
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0)
            throw new IllegalStateException("aapt failed; command in " + work.resolve("aapt-command.txt"));
        long t2 = System.currentTimeMillis();

        // Every symbol of each AAR's R.txt must be in the generated R.
        Set<String> symbols = new HashSet<>();
        String type = null;
        for (String line : Files.readAllLines(rDir.resolve(appPackage.replace('.', '/') + "/R.java"))) {
            Matcher c = Pattern.compile("public static final class (\\w+) \\{").matcher(line);
            Matcher f = Pattern.compile("public static final int(?:\\[\\])? (\\w+)\\s*=").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find()) symbols.add(type + "/" + f.group(1));
        }
        int missing = 0;
        for (Path dir : mainDirs) {
            Path rTxt = dir.resolve("R.txt");
            if (!Files.exists(rTxt)) continue;
            List<String> lost = new ArrayList<>();
            for (String line : Files.readAllLines(rTxt)) {
                String[] w = line.split(" ");
                if (w.length > 2 && !symbols.contains(w[1] + "/" + w[2])) lost.add(w[1] + "." + w[2]);
            }
            missing += lost.size();
            if (!lost.isEmpty()) System.out.println("[AarPrep] WARNING: " + lost.size() + " R.txt symbols of "
                    + work.relativize(dir) + " are not in R: " + String.join(" ", lost.subList(0, Math.min(8, lost.size()))) + (lost.size() > 8 ? " ..." : ""));
        }

        // 5. Robolectric's test_config.properties (read by DefaultManifestFactory).
        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig, "android_resource_apk=" + apk.toAbsolutePath() + "\nandroid_merged_manifest="
                + manifest.toAbsolutePath() + "\nandroid_custom_package=" + appPackage + "\n");
        Files.writeString(stamp, stampText);
        System.out.printf("[AarPrep] %d main + %d test AARs, %d R packages, %d missing R.txt symbols; aapt %.1f s, total %.1f s%n",
                mainAars.size(), testAars.size(), packages.size() + 1, missing, (t2 - t1) / 1e3, (System.currentTimeMillis() - t0) / 1e3);
    }

    static Path path(String key) {
        String v = arg.get(key);
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=");
        return Path.of(v);
    }

    // AARs under dir, ordered by the first matching prefix of `first` (comma-separated), then by path.
    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        List<String> first = List.of(arg.getOrDefault("first", "").split(","));
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted(Comparator.comparing((Path p) -> {
                String rel = dir.relativize(p).toString().replace('\\', '/');
                int rank = first.size();
                for (int i = first.size() - 1; i >= 0; i--) if (!first.get(i).isEmpty() && rel.startsWith(first.get(i))) rank = i;
                return String.format("%03d %s", rank, rel);
            })).collect(Collectors.toList());
        }
    }

    static void listTree(Path p, StringBuilder out) throws IOException {
        if (!Files.exists(p)) { out.append(p).append(" -\n"); return; }
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                out.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f)).append('\n');
        }
    }

    static List<Path> explode(List<Path> aars, Path root, Path into, Path classes, List<String> written) throws IOException {
        List<Path> dirs = new ArrayList<>();
        Map<String, String> owner = new HashMap<>();
        for (Path aar : aars) {
            Path dir = into.resolve(root.relativize(aar.getParent()));
            deleteTree(dir);
            unzip(Files.newInputStream(jetify(aar, root)), dir, name -> true, null);
            dirs.add(dir);
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            Map<String, Integer> dups = new TreeMap<>();
            for (Path jar : jars) {
                if (!Files.exists(jar)) continue;
                unzip(Files.newInputStream(jar), classes, name -> {
                    if (name.startsWith("META-INF/") || name.endsWith("module-info.class")) return false;
                    String prev = owner.putIfAbsent(name, aar.getFileName().toString());
                    if (prev != null) dups.merge(prev, 1, Integer::sum);
                    return prev == null;
                }, written);
            }
            dups.forEach((prev, n) -> System.out.println("[AarPrep] " + n + " entries of " + aar.getFileName() + " already came from " + prev + " (kept those)"));
        }
        return dirs;
    }

    // An AAR under a prefix of `jetify` (comma-separated) is built on the support library but runs on the app's androidx:
    // as Android's build does, jetifier remaps its references to android.support.* (classes, layouts, manifest) to
    // their androidx names, in a copy under work/jetified that is exploded instead.
    static Path jetify(Path aar, Path root) throws IOException {
        String rel = root.relativize(aar).toString().replace('\\', '/');
        if (Stream.of(arg.getOrDefault("jetify", "").split(",")).noneMatch(p -> !p.isEmpty() && rel.startsWith(p))) return aar;
        Path out = path("work").resolve("jetified").resolve(rel);
        Files.createDirectories(out.getParent());
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        System.out.println("[AarPrep] jetified " + rel);
        return out;
    }

    interface Filter { boolean take(String name); }

    static void unzip(InputStream in, Path to, Filter filter, List<String> written) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.take(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                if (written != null) written.add(out.toString());
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    // Values: <id> -> <item type="id">; every attr keeps only its first definition (a later one in a styleable
    // becomes a bare reference, a later top-level one is dropped); android:xxx in a styleable is a bare reference,
    // renamed android_xxx when the framework lacks it; a style item android:xxx the framework lacks is dropped;
    // Other XML: android:xxx attributes the framework lacks are dropped. Folders -vNN above the framework's API go.
    // With edit=false (the app's own res) it only records the attrs defined there.
    static void fixRes(Path res, boolean edit) throws Exception {
        if (edit) try (Stream<Path> s = Files.list(res)) { // folders for a newer API than the framework's go
            for (Path d : s.collect(Collectors.toList())) {
                Matcher v = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
                if (v.find() && Integer.parseInt(v.group(1)) > FRAMEWORK_API) deleteTree(d);
            }
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        if (edit) aapt2Forms(files);
        for (Path f : files) {
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (!values && (!edit || allKnown(Files.readString(f)))) continue;
            Document doc = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().parse(f.toFile());
            boolean changed = values ? fixValues(doc.getDocumentElement(), edit) : fixAttributes(doc.getDocumentElement());
            if (changed && edit) {
                Transformer t = TransformerFactory.newInstance().newTransformer();
                t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
            }
        }
    }

    // aapt2-only forms as text: <macro>s are inlined; a <dimen> given in % becomes a fraction-format item;
    // "@id/x" in layouts etc. becomes "@+id/x" (aapt1 needs it).
    static void aapt2Forms(List<Path> files) throws IOException {
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"(\\w+)\">([^<]*)</macro>\\s*"), use = Pattern.compile("@macro/(\\w+)");
        for (Path f : files) {
            Matcher m = def.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String xml = Files.readString(f), fixed = def.matcher(xml).replaceAll("")
                    .replaceAll("<dimen name=\"(\\w+)\">([\\d.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            if (!f.getParent().getFileName().toString().startsWith("values")) fixed = fixed.replace("\"@id/", "\"@+id/");
            while (use.matcher(fixed).find())
                fixed = use.matcher(fixed).replaceAll(m -> Matcher.quoteReplacement(macros.get(m.group(1))));
            if (!fixed.equals(xml)) Files.writeString(f, fixed);
        }
    }

    static boolean allKnown(String xml) {
        Matcher m = Pattern.compile("android:(\\w+)\\s*=").matcher(xml);
        while (m.find()) if (!frameworkAttrs.contains(m.group(1))) return false;
        return true;
    }

    static boolean fixValues(Element root, boolean edit) {
        boolean changed = false;
        for (Element e : children(root, null)) {
            String tag = e.getTagName();
            if (tag.equals("id") && edit) {
                Element item = root.getOwnerDocument().createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                changed = true;
            } else if (tag.equals("attr")) {
                if (definedAttrs.contains(e.getAttribute("name")) && edit) {
                    root.removeChild(e);
                    changed = true;
                } else if (defines(e)) definedAttrs.add(e.getAttribute("name"));
            } else if (tag.equals("declare-styleable")) {
                for (Element attr : children(e, "attr")) {
                    String name = attr.getAttribute("name");
                    boolean unknown = name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8));
                    if (unknown && edit) {
                        attr.setAttribute("name", "android_" + name.substring(8));
                        attr.setAttribute("format", "reference|string|integer|boolean|color|float|dimension|fraction");
                        System.out.println("[AarPrep] styleable " + e.getAttribute("name") + ": " + name + " -> android_" + name.substring(8));
                        changed = true;
                    } else if (defines(attr) && (name.startsWith("android:") || !definedAttrs.add(name)) && edit) {
                        while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                        attr.removeAttribute("format");
                        changed = true;
                    }
                }
            } else if (tag.equals("style") && edit) {
                for (Element item : children(e, "item")) {
                    String name = item.getAttribute("name");
                    if (name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8))) {
                        e.removeChild(item);
                        System.out.println("[AarPrep] style " + e.getAttribute("name") + ": dropped " + name);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    static boolean fixAttributes(Element e) {
        boolean changed = false;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Node a = attrs.item(i);
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !frameworkAttrs.contains(a.getLocalName())) {
                e.removeAttributeNode((Attr) a);
                System.out.println("[AarPrep] dropped " + a.getNodeName() + " from <" + e.getTagName() + "> in " + e.getOwnerDocument().getDocumentURI());
                changed = true;
            }
        }
        for (Element c : children(e, null)) changed |= fixAttributes(c);
        return changed;
    }

    static boolean defines(Element attr) {
        return attr.hasAttribute("format") || !children(attr, "enum").isEmpty() || !children(attr, "flag").isEmpty();
    }

    static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) list.add((Element) n);
        return list;
    }
}

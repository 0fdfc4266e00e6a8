// Android resource + AAR preparation for a Maven build without the Android SDK or Gradle.
// Run by exec-maven-plugin (generate-sources) as a single-file Java program: java AndroidPrep.java --key=value ...
//
//  1. unpacks classes.jar (+ libs/*.jar) of every AAR in --aars into --classes (target/classes), so that
//     kotlinc, javac and surefire see them (Maven puts no AAR on a class path);
//  2. extracts every AAR's res/ and rewrites the few aapt2-only constructs that Debian's aapt (v1) rejects;
//  3. finds android:* resources the AARs use that the API-29 framework-res.apk lacks (android:lStar,
//     @android:color/system_*), looks their real ids up in android-all (API 35) and builds a tiny extra
//     "android" package (aapt package -x) that is passed as a second -I;
//  4. runs aapt once: app res first, AAR res as overlays -> resources.ap_, the app's R.java and R.txt;
//     (--extra-packages: the project's own module packages whose code reads a same-package R get one too);
//  5. writes an R.java for every AAR package (symbols from the AAR's R.txt, values from the merged R.txt);
//  6. writes com/android/tools/test_config.properties for Robolectric's binary-resources mode;
//  7. mirrors the source roots (--sources, comma-separated) into --mirror without the files and folders named in
//     --left-out (one path a line, # comments), so kotlinc and javac both compile only what is in the build.
// Skips all work when nothing it reads has changed since the last run (stamp file in --work).
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * main parses the --key=value arguments into the shared opt map, which path() and signature() read
 * later, and mirrors the sources before any resource work. It then hashes the AARs and the input
 * trees into a stamp and returns early when that stamp and every output still match. Otherwise it
 * clears the generated trees and runs the stages in a fixed order: buildStub scans the sanitized
 * res copies, aapt package needs the stub apk as an -I, and writeR reads the R.txt that aapt
 * package has just written. Each rewrite kind that sanitize applies is tallied in the shared fixes
 * map, which the final summary prints. Every error goes through fail, which ends the JVM with
 * status 1.
 */
public class AndroidPrep {
    /**
     * Holds every parsed option in argument order, and a repeated key keeps its last value. Its
     * toString is hashed into the stamp, so changing any option forces a full rerun.
     */
    static final Map<String, String> opt = new LinkedHashMap<>();
    /**
     * Counts, per rewrite label, how many files that rewrite changed. It is a TreeMap, so the
     * summary prints the labels sorted.
     */
    static final Map<String, Integer> fixes = new TreeMap<>();

    /**
     * Gives an absolute path, or null when the option is absent or empty, so optional inputs such
     * as res or assets need only a null check.
     */
    static Path path(String k) { String v = opt.get(k); return v == null || v.isEmpty() ? null : Paths.get(v).toAbsolutePath(); }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            // Only the first '=' splits the key from the value, so a value may itself contain '='.
            // For example, --extra-packages=a=b gives the key extra-packages and the value a=b.
            if (!a.startsWith("--") || i < 0) throw new IllegalArgumentException("bad argument " + a);
            opt.put(a.substring(2, i), a.substring(i + 1));
        }
        long t0 = System.currentTimeMillis();
        // Mirroring runs before the stamp check and apart from it, so it happens on every run,
        // even when the resources are up to date.
        if (opt.containsKey("mirror")) mirrorSources();
        String aapt = opt.getOrDefault("aapt", "aapt");
        Path framework = path("framework"), androidJar = path("android-jar"), aarDir = path("aars");
        Path manifest = path("manifest"), appRes = path("res"), appAssets = path("assets");
        Path work = path("work"), gen = path("gen"), classes = path("classes"), testConfig = path("test-config");
        // Checked first because every aapt call below links against this framework apk.
        if (!Files.isRegularFile(framework))
            fail("missing " + framework + " - install it: apt-get install -y aapt android-framework-res");
        // An IOException here means the executable could not be started at all. A non-zero exit is
        // reported by runCapture itself through fail.
        try { runCapture(List.of(aapt, "version")); } catch (IOException e) {
            fail("cannot run '" + aapt + "' - install it: apt-get install -y aapt android-framework-res");
        }

        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorted so the stamp, the numbered res folders and the overlay order are the same on
            // every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // The stamp covers file paths, sizes, modification times, the options and this program's
        // source, but not the bytes of the inputs.
        String stamp = signature(aars, manifest, appRes, appAssets, framework);
        Path stampFile = work.resolve("prep.stamp");
        Path apk = work.resolve("resources.ap_");
        // Even with a matching stamp, the work is redone when any of the three outputs is gone,
        // for example after target/classes was cleaned.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
                && Files.exists(testConfig) && Files.exists(classes.resolve(".aar-classes"))) {
            System.out.println("[android-prep] up to date");
            return;
        }
        // Only these generated trees are cleared. Classes already unpacked into the classes folder
        // are overwritten by later unpacking but never removed here.
        deleteTree(work.resolve("res")); deleteTree(work.resolve("stub")); deleteTree(work.resolve("assets"));
        deleteTree(gen);
        Files.createDirectories(work); Files.createDirectories(gen); Files.createDirectories(classes);

        // ---- 1 + 2: unpack classes, collect macros, extract + sanitize res ----
        Map<String, String> macros = new HashMap<>();
        // This first pass gathers the macro definitions of every AAR before any file is sanitized.
        // A macro defined in one AAR may be used in another, and sanitize throws on a name it does
        // not know.
        for (Path aar : aars) try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries()))
                if (e.getName().matches("res/values[^/]*/.*\\.xml"))
                    collectMacros(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8), macros);
        }
        List<Path> resDirs = new ArrayList<>();
        Map<String, Set<String>> libSymbols = new TreeMap<>();   // package -> "type name" lines from AAR R.txt
        // Keeps each package's unique symbols in first-seen order, while libSymbols only filters
        // duplicates. A symbol listed by two AARs with the same package is therefore written once.
        Map<String, List<String>> libSymbolLines = new TreeMap<>();
        Path assetsOut = work.resolve("assets");
        boolean anyAssets = false;
        int n = 0, classCount = 0;
        for (Path aar : aars) try (ZipFile z = new ZipFile(aar.toFile())) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            ZipEntry me = z.getEntry("AndroidManifest.xml");
            String pkg = me == null ? null : manifestPackage(new String(z.getInputStream(me).readAllBytes(), StandardCharsets.UTF_8));
            // Each AAR gets its own numbered folder, for example 001-core. Two AARs with the same
            // file name cannot collide, and the folder order follows the sorted AAR list.
            Path resOut = work.resolve("res").resolve(String.format("%03d-%s", ++n, name));
            boolean hasRes = false;
            for (ZipEntry e : Collections.list(z.entries())) {
                String en = e.getName();
                if (e.isDirectory()) continue;
                if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
                    classCount += unpackJar(z.getInputStream(e), classes);
                } else if (en.startsWith("res/")) {
                    Path dst = resOut.resolve(en).normalize();
                    // Skips entries whose normalized name leads outside this AAR's folder, for
                    // example res/../../x.
                    if (!dst.startsWith(resOut.normalize())) continue;
                    Files.createDirectories(dst.getParent());
                    byte[] b = z.getInputStream(e).readAllBytes();
                    if (en.endsWith(".xml")) {
                        // The parent folder name, such as values-v21 or layout, decides which
                        // rewrites sanitize applies.
                        String dir = dst.getParent().getFileName().toString();
                        b = sanitize(dir, new String(b, StandardCharsets.UTF_8), macros).getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(dst, b);
                    hasRes = true;
                } else if (en.startsWith("assets/")) {
                    Path dst = assetsOut.resolve(en.substring("assets/".length())).normalize();
                    if (!dst.startsWith(assetsOut.normalize())) continue;
                    Files.createDirectories(dst.getParent());
                    // All AARs share one assets folder, so for a path found in several AARs the
                    // last one in sorted order wins. The app's assets are copied afterwards and
                    // replace both.
                    Files.copy(z.getInputStream(e), dst, StandardCopyOption.REPLACE_EXISTING);
                    anyAssets = true;
                } else if (en.equals("R.txt") && pkg != null) {
                    // A line such as 'int attr alpha 0x7f010000' yields the key 'attr alpha', the
                    // same form step 5 builds from the merged R.txt. The AAR's own id values are
                    // dropped here.
                    for (String l : new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        String[] f = l.trim().split("\\s+");
                        if (f.length >= 3 && libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).add(f[1] + " " + f[2]))
                            libSymbolLines.computeIfAbsent(pkg, k -> new ArrayList<>()).add(f[1] + " " + f[2]);
                    }
                }
            }
            // aapt takes the folder that holds the type folders, here resOut/res, as an -S root.
            if (hasRes) resDirs.add(resOut.resolve("res"));
        }
        // Marker file for the up-to-date check. It is written only after every AAR has been
        // unpacked.
        Files.writeString(classes.resolve(".aar-classes"), aars.size() + " AARs\n");
        if (appAssets != null && Files.isDirectory(appAssets)) { copyTree(appAssets, assetsOut); anyAssets = true; }

        // ---- 3: stub for android resources newer than API 29 ----
        List<Path> allRes = new ArrayList<>(resDirs);
        // The app's res goes first, so aapt treats it as the main set and the AAR folders as
        // overlays. buildStub scans this same list.
        if (appRes != null && Files.isDirectory(appRes)) allRes.add(0, appRes);
        Path stubApk = buildStub(aapt, framework, androidJar, allRes, work.resolve("stub"));

        // ---- 4: aapt package ----
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString()));
        // The stub is passed as a second -I, so ids of newer android: resources resolve without
        // being packaged into resources.ap_.
        if (stubApk != null) cmd.addAll(List.of("-I", stubApk.toString()));
        for (Path r : allRes) cmd.addAll(List.of("-S", r.toString()));
        if (anyAssets) cmd.addAll(List.of("-A", assetsOut.toString()));
        if (opt.containsKey("extra-packages")) cmd.addAll(List.of("--extra-packages", opt.get("extra-packages")));
        // --output-text-symbols writes work/R.txt, which step 5 reads right after this call.
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
        run(cmd, "aapt package");

        // ---- 5: library R classes ----
        String appPkg = manifestPackage(Files.readString(manifest));
        Map<String, String> merged = new HashMap<>();
        // Merged lines have four fields, for example 'int[] styleable Foo { 0x7f010000, 0x7f010001
        // }'. The limit of 4 keeps the whole brace literal as one value, stored as 'int[]<tab>{
        // ... }'.
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = l.trim().split("\\s+", 4);
            if (f.length == 4) merged.put(f[1] + " " + f[2], f[0] + "\t" + f[3]);
        }
        int rClasses = 0;
        Set<String> missing = new TreeSet<>();
        for (Map.Entry<String, List<String>> e : libSymbolLines.entrySet()) {
            // aapt already wrote an R.java for the app's own package, so a second one would define
            // the same class twice.
            if (e.getKey().equals(appPkg)) continue;
            missing.addAll(writeR(gen, e.getKey(), e.getValue(), merged));
            rClasses++;
        }
        if (!missing.isEmpty())   // symbols an AAR's R.txt lists that no compiled resource defines (stale R.txt of an old AAR)
            System.out.println("[android-prep] note: " + missing.size() + " R.txt symbols without a resource: " + missing);

        // ---- 6: Robolectric binary resources config ----
        Files.createDirectories(testConfig.getParent());
        // Reads the manifest's package attribute for android_custom_package. Null is possible if
        // the manifest has none, since manifestPackage returns null then.
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toString());
        p.setProperty("android_resource_apk", apk.toString());
        p.setProperty("android_custom_package", appPkg);
        try (Writer w = Files.newBufferedWriter(testConfig)) { p.store(w, "written by build-support/AndroidPrep.java"); }

        // The stamp is written last, so a run that stopped through fail leaves the old stamp (or
        // none) and is repeated in full next time.
        Files.writeString(stampFile, stamp);
        System.out.printf("[android-prep] %d AARs, %d classes unpacked, %d res dirs, %d library R classes, stub: %s, fixes: %s, %d ms%n",
                aars.size(), classCount, resDirs.size(), rClasses,
                stubApk == null ? "none" : stubApk.getFileName(), fixes, System.currentTimeMillis() - t0);
    }

    // ------------------------------------------------------------------ sanitizing
    static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    /**
     * Captures the text before and after name="android:..." and the trailing slash as separate
     * groups. This lets format be removed on both sides while the tag is rebuilt with its name in
     * place.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b([^>]*?)\\bname=\"android:([^\"]+)\"([^>]*?)(/?)>");
    static final Pattern FORMAT = Pattern.compile("\\s*\\bformat=\"[^\"]*\"");
    /**
     * DOTALL and the lazy .*? let a body span lines but stop at the first closing tag. The leading
     * \s* also removes the indentation in front of the definition.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches only a plain number with a % or %p suffix, for example 30% or -12.5%p, with optional
     * spaces around it.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

    /**
     * A later definition of the same name replaces an earlier one, so across AARs the last one in
     * sorted order wins.
     */
    static void collectMacros(String t, Map<String, String> macros) {
        Matcher m = MACRO.matcher(t);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }

    /**
     * Returns after unchanged and adds one to the label's count only when the rewrite changed the
     * text. Each label therefore counts files touched, not matches.
     */
    static String count(String what, String before, String after) {
        if (!before.equals(after)) fixes.merge(what, 1, Integer::sum);
        return after;
    }

    /** Rewrites aapt2-only syntax into aapt v1 equivalents. */
    static String sanitize(String dir, String t, Map<String, String> macros) {
        // Any qualified values folder, such as values-night or values-v21, matches too.
        if (dir.startsWith("values")) {
            // <id name="x"/>  ->  <item type="id" name="x"/>
            t = count("id-tag", t, ID.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>"));
            // <attr format="float" name="android:alpha"/> inside declare-styleable: aapt v1 refuses a format on android: attrs
            t = count("android-attr-format", t, replace(ANDROID_ATTR, t, m ->
                    "<attr" + FORMAT.matcher(m.group(1)).replaceAll("") + " name=\"android:" + m.group(2) + "\""
                            + FORMAT.matcher(m.group(3)).replaceAll("") + m.group(4) + ">"));
            // <macro name="m">value</macro> definitions are dropped (their uses are inlined below)
            t = count("macro-def", t, MACRO.matcher(t).replaceAll(""));
            // <dimen name="x">30%</dimen> -> fraction-typed dimen item
            t = count("fraction-dimen", t, FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>"));
        }
        // Every quoted @id/ reference in these folders becomes @+id/, not only references to ids
        // declared later in the file.
        if (dir.startsWith("layout") || dir.startsWith("xml")) {
            // forward references to ids declared later in the same file: aapt v1 needs @+id
            t = count("id-forward-ref", t, t.replace("\"@id/", "\"@+id/"));
        }
        // Macro uses are inlined in every folder type, after the values rewrites have already
        // removed the definitions. An unknown name aborts the whole run.
        return count("macro-ref", t, replace(MACRO_REF, t, m -> {
            String v = macros.get(m.group(1));
            if (v == null) throw new IllegalStateException("unknown macro " + m.group());
            return v;
        }));
    }

    /**
     * Works like replaceAll with a function. quoteReplacement keeps $ and \ in the computed text
     * literal, so a macro value containing $1 is inserted exactly as written.
     */
    static String replace(Pattern p, String t, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    // ------------------------------------------------------------------ android stub package
    static final Pattern USE_ATTR = Pattern.compile("\\bandroid:([A-Za-z_][A-Za-z0-9_]*)\\s*=");
    static final Pattern NAME_ATTR = Pattern.compile("<(?:item|attr)\\s+name=\"android:([A-Za-z_][A-Za-z0-9_]*)\"");
    static final Pattern REF = Pattern.compile("[@?]android:(attr|color|dimen|drawable|string|style|integer|bool|id|layout|anim|animator|interpolator|array|fraction|font)/([A-Za-z0-9_.]+)");
    /**
     * Matches a ?android:name with no type. The lookahead rejects the typed ?android:attr/x form,
     * which REF already covers.
     */
    static final Pattern THEME_REF = Pattern.compile("\\?android:([A-Za-z_][A-Za-z0-9_]*)\\b(?!/)");

    /**
     * Returns the stub apk, or null when every android: resource the XML uses already exists in
     * the framework or none can be resolved. Ids come from android.R in android-jar, so each stub
     * resource keeps the platform's own number.
     */
    static Path buildStub(String aapt, Path framework, Path androidJar, List<Path> resDirs, Path out) throws Exception {
        Set<String> have = new HashSet<>();
        // Lines of aapt's resource dump look like 'spec resource 0x... android:attr/theme:'. Each
        // such line adds the 'type/name' key of a resource the framework already has.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+)/(\\S+):");
        for (String l : runCapture(List.of(aapt, "dump", "resources", framework.toString())).split("\n")) {
            Matcher m = spec.matcher(l);
            if (m.find()) have.add(m.group(1) + "/" + m.group(2));
        }
        Set<String> want = new TreeSet<>();
        for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f);
                // All three patterns yield bare names, keyed as 'attr/name' to match the form read
                // from the dump.
                for (Pattern p : List.of(USE_ATTR, NAME_ATTR, THEME_REF)) {
                    Matcher m = p.matcher(t);
                    while (m.find()) want.add("attr/" + m.group(1));
                }
                Matcher m = REF.matcher(t);
                while (m.find()) want.add(m.group(1) + "/" + m.group(2));
            }
        }
        // What remains is referenced by the scanned XML and missing from the framework.
        want.removeAll(have);
        if (want.isEmpty()) return null;
        StringBuilder body = new StringBuilder("<resources>\n"), pub = new StringBuilder();
        List<String> unknown = new ArrayList<>();
        // With a null parent, android.R is looked up only in android-jar and never on this
        // program's own class path.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidJar.toUri().toURL()}, null)) {
            for (String w : want) {
                String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
                Integer id = null;
                try {
                    // A dotted name maps to an underscored field, so style Theme.Foo becomes
                    // R$style.Theme_Foo. A name the class lacks leaves id null.
                    id = Class.forName("android.R$" + type, true, cl).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) { /* not public in API 35 either */ }
                if (id == null) { unknown.add(w); continue; }
                switch (type) {
                    // lStar is declared as float. Any other attr gets a broad format list, so it
                    // accepts whatever value the scanned resources give it.
                    case "attr": body.append("<attr name=\"").append(name).append("\" format=\"")
                            .append(name.equals("lStar") ? "float" : "reference|string|integer|boolean|color|float|dimension|fraction")
                            .append("\"/>\n"); break;
                    case "color": body.append("<color name=\"").append(name).append("\">#ff808080</color>\n"); break;
                    case "dimen": body.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "style": body.append("<style name=\"").append(name).append("\"/>\n"); break;
                    case "string": body.append("<string name=\"").append(name).append("\">x</string>\n"); break;
                    case "integer": body.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "bool": body.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "id": body.append("<item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                    case "drawable": body.append("<drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
                    // Types with no stub form, such as layout or anim, are reported as unknown and
                    // get no public entry.
                    default: unknown.add(w); continue;
                }
                // Each public entry pins the stub resource to the id read from android.R, so code
                // linked against either package sees the same number.
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            }
        }
        if (!unknown.isEmpty()) System.out.println("[android-prep] WARNING: android resources in neither API 29 nor API 35 android.R: " + unknown);
        // If no resource could be resolved, there is no stub and no second -I.
        if (pub.length() == 0) return null;
        Files.createDirectories(out.resolve("res/values"));
        Files.writeString(out.resolve("res/values/stub.xml"), body + pub.toString() + "</resources>\n");
        // The stub manifest declares the package android, the package that @android: references
        // name.
        Files.writeString(out.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = out.resolve("android-stub.apk");
        run(List.of(aapt, "package", "-f", "-x", "-M", out.resolve("AndroidManifest.xml").toString(),
                "-S", out.resolve("res").toString(), "-F", apk.toString()), "aapt stub");
        // The count excludes the unknown names, which the warning above has already listed.
        System.out.println("[android-prep] stubbed " + (want.size() - unknown.size()) + " android resources newer than API 29");
        return apk;
    }

    // ------------------------------------------------------------------ library R classes
    static List<String> writeR(Path gen, String pkg, List<String> symbols, Map<String, String> merged) throws IOException {
        // Symbols with no merged entry are left out of the class and returned as type/name, for
        // example attr/foo. byType is a TreeMap, so the nested classes come out sorted by type
        // name.
        Map<String, StringBuilder> byType = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        for (String s : symbols) {
            String v = merged.get(s);
            String type = s.substring(0, s.indexOf(' ')), name = s.substring(s.indexOf(' ') + 1);
            if (v == null) { missing.add(s.replace(' ', '/')); continue; }
            String[] tv = v.split("\t", 2);
            StringBuilder sb = byType.computeIfAbsent(type, k -> new StringBuilder());
            // Styleable arrays keep the brace literal from R.txt. Every other entry is written as
            // a single int.
            if (tv[0].equals("int[]")) sb.append("    public static final int[] ").append(name).append(" = ").append(tv[1]).append(";\n");
            else sb.append("    public static final int ").append(name).append(" = ").append(tv[1]).append(";\n");
        }
        // Private constructors keep R and its nested classes from being instantiated.
        StringBuilder src = new StringBuilder("/* generated by build-support/AndroidPrep.java */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
                    .append("() {}\n").append(e.getValue()).append("  }\n");
        src.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src);
        return missing;
    }

    // ------------------------------------------------------------------ helpers
    static String manifestPackage(String xml) {
        // Finds the first package attribute of the manifest tag, even if the tag spans lines, and
        // returns null when there is none. An AAR without one contributes no R.txt symbols.
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Skips directories, the jar manifest, module-info.class and the signature files (.SF, .RSA,
     * .DSA, .EC). Returns the number of .class files written; a later jar overwrites any file an
     * earlier one put at the same path.
     */
    static int unpackJar(InputStream in, Path dest) throws IOException {
        int count = 0;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.equals("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path p = dest.resolve(n).normalize();
                // Skips entry names that resolve outside dest.
                if (!p.startsWith(dest)) continue;
                Files.createDirectories(p.getParent());
                // Files.copy reads only the current entry and leaves the stream open for
                // getNextEntry.
                Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
                if (n.endsWith(".class")) count++;
            }
        }
        return count;
    }

    /**
     * Hashes one 'path|size|mtime-millis' line per file rather than its bytes. Touching a file
     * forces a rerun even when its bytes are unchanged.
     */
    static String signature(List<Path> aars, Path... more) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> files = new ArrayList<>(aars);
        // Null or missing inputs add nothing. Walked files are sorted, so their order stays
        // stable.
        for (Path p : more) if (p != null && Files.exists(p)) try (Stream<Path> s = Files.walk(p)) {
            s.filter(Files::isRegularFile).sorted().forEach(files::add);
        }
        for (Path f : files) md.update((f + "|" + Files.size(f) + "|" + Files.getLastModifiedTime(f).toMillis() + "\n").getBytes());
        md.update(opt.toString().getBytes());
        Path self = Paths.get("build-support/AndroidPrep.java");   // exec runs in the project directory
        // The program's own source is hashed by content, so editing it invalidates the stamp. When
        // the program runs from another directory, this part is left out.
        if (Files.exists(self)) md.update(Files.readAllBytes(self));
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Reads all merged output before waitFor, so a full pipe cannot block the child. A non-zero
     * exit ends the program after the filtered output is printed.
     */
    static void run(List<String> cmd, String what) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt v1 prints many harmless "ResourceType W ..." lines about the stub package; keep the rest
        String shown = Arrays.stream(out.split("\n"))
                .filter(l -> !l.startsWith("ResourceType W") && !l.startsWith("warning: Package not found for resource #0101")
                        && !l.isBlank())
                .collect(Collectors.joining("\n"));
        if (!shown.isEmpty()) System.out.println(shown);
        if (rc != 0) fail(what + " failed (exit " + rc + "): " + String.join(" ", cmd));
    }

    /**
     * stderr is discarded, so only stdout comes back. A non-zero exit ends the program through
     * fail.
     */
    static String runCapture(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) fail(String.join(" ", cmd) + " failed");
        return out;
    }

    /**
     * Copies regular files into the same relative places under to, replacing files that exist.
     * Nothing is ever deleted from to.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path d = to.resolve(from.relativize(p).toString());
                Files.createDirectories(d.getParent());
                Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order puts each path before its parent, for example a/b/c.xml, then a/b, then a.
     * Every folder is therefore empty when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    /**
     * A plain left-out line matches one file path relative to base, and a line ending in / matches
     * everything under that folder. Unchanged files are not rewritten, so their modification times
     * stay as they were. Files in the mirror that were not kept in this run are deleted, but empty
     * folders remain.
     */
    static void mirrorSources() throws IOException {
        Path mirror = path("mirror"), base = path("base");
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(path("left-out"))) {
            // Everything after a # is dropped, including a # inside a path.
            l = l.replaceAll("#.*", "").trim();
            if (!l.isEmpty()) out.add(l);
        }
        Set<Path> kept = new HashSet<>();
        // sources must be given whenever mirror is. Each root is trimmed, and a root that is not a
        // folder is skipped.
        for (String root : opt.get("sources").split(",")) {
            Path r = base.resolve(root.trim());
            if (!Files.isDirectory(r)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(r)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String rel = base.relativize(f).toString().replace(File.separatorChar, '/');
                if (out.stream().anyMatch(o -> rel.equals(o) || (o.endsWith("/") && rel.startsWith(o)))) continue;
                // The mirror keeps the root's own relative path, so root src/main/java maps to
                // mirror/src/main/java.
                Path dst = mirror.resolve(root.trim()).resolve(r.relativize(f).toString());
                kept.add(dst);
                byte[] b = Files.readAllBytes(f);
                if (Files.exists(dst) && Arrays.equals(b, Files.readAllBytes(dst))) continue;
                Files.createDirectories(dst.getParent());
                Files.write(dst, b);
            }
        }
        if (Files.isDirectory(mirror)) try (Stream<Path> s = Files.walk(mirror)) {
            // Removes copies from earlier runs whose sources are now left out or gone.
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!kept.contains(f)) Files.delete(f);
        }
        System.out.println("[android-prep] " + kept.size() + " source files in the build, " + out.size() + " entries left out");
    }

    /**
     * Prints to stderr and exits with status 1, so no later stage runs and no stamp is written.
     */
    static void fail(String msg) {
        System.err.println("[android-prep] ERROR: " + msg);
        System.exit(1);
    }
}

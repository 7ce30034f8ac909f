/*
 * Runs as one pass from main, which sets the static paths and tool names from the arguments before
 * any other method reads them. Each Lib is unpacked before the list is ordered, because unpacking
 * fills the package and POM dependency keys that order sorts by. That consumer-first order fixes
 * the aapt -S overlay sequence and decides which library writes a shared package's R class. The
 * framework name set drives both the manifest attribute filter and filterRes, and aapt's R.txt
 * then values every writeR call. WRITTEN and MISSING collect across all writeR calls: WRITTEN
 * decides which stale R.java files are deleted, and MISSING becomes R-unresolved.txt.
 */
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

/**
 * Android resource step of the Maven build (no Android SDK, no Gradle), run by exec-maven-plugin
 * with the JDK's source launcher:  java build/AndroidResources.java KEY=VALUE...
 *
 *  1. unpacks every AAR that maven-dependency-plugin copied (repository layout) into target/aar/,
 *     and the classes of each (classes.jar, libs/*.jar) into target/classes;
 *  2. merges the AARs' manifest entries (components, meta-data, permissions) into target/AndroidManifest.xml;
 *  3. copies each AAR's res/ to target/aar-res/, rewriting what Debian's aapt 10 with the API 29
 *     framework cannot read: aapt2-only syntax (<macro>, <id>, fraction <dimen>, forward @id refs,
 *     framework attrs redeclared with a format) and framework attrs/colors newer than API 29;
 *  4. runs aapt on the merged manifest, the app's res and the AARs' res (app first, then consumers
 *     before their dependencies), writing target/resources.ap_ and the symbol table target/R.txt;
 *  5. writes R.java for the app package (all symbols) and for each AAR's package (the symbols of its
 *     R.txt, with the final ids; framework attrs API 29 lacks get their ids from android-all's android.R);
 *  6. writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
 * Needs Debian's packages aapt and android-framework-res.
 */
public class AndroidResources {
  /**
   * Set once in main before any other method runs; Lib's constructor and unpack, frameworkNames
   * and androidR all read them.
   */
  static Path base, target, repo, androidAll;
  /**
   * Each symbol writeR valued as 0 or left out, as PKG.R.TYPE.NAME, written to R-unresolved.txt at
   * the end.
   */
  static final List<String> MISSING = new ArrayList<>();
  /**
   * Paths of the R.java files written in this run; any other .java file under the generated tree
   * is deleted as stale.
   */
  static final Set<Path> WRITTEN = new HashSet<>();
  /**
   * Defaults, replaced by the aapt and frameworkApk arguments when given.
   */
  static String aapt = "aapt", frameworkApk = "/usr/share/android-framework-res/framework-res.apk";

  public static void main(String[] args) throws Exception {
    Map<String, String> a = new HashMap<>();
    // Each argument must contain '='. The key is the text before the first '=' and the value is
    // everything after it, so a=b=c gives key a and value b=c. A repeated key keeps its last
    // value.
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    base = Paths.get(a.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    target = base.resolve("target");
    // repo and androidAll have no default and must be given.
    repo = Paths.get(a.get("repo"));
    androidAll = Paths.get(a.get("androidAll"));
    aapt = a.getOrDefault("aapt", aapt);
    frameworkApk = a.getOrDefault("frameworkApk", frameworkApk);
    long t0 = System.currentTimeMillis();
    // Checked before any work, so a missing tool fails at once with the install hint instead of
    // partway through.
    if (!Files.exists(Paths.get(frameworkApk)) || !onPath(aapt))
      throw new IllegalStateException("needs Debian's aapt and " + frameworkApk
          + ": apt-get install -y --no-install-recommends aapt android-framework-res");

    Path aarFiles = target.resolve("aar-files");
    List<Lib> libs = new ArrayList<>();
    // Paths are sorted so the starting order, and with it the tie-break between unrelated
    // libraries in order, does not depend on directory listing order.
    try (Stream<Path> s = Files.walk(aarFiles)) {
      for (Path p : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) libs.add(new Lib(aarFiles.relativize(p)));
    }
    Path classes = target.resolve("classes");
    // Must run before order, because unpack fills each Lib's deps from its POM and order reads
    // them.
    for (Lib l : libs) l.unpack(classes);
    libs = order(libs);

    // Framework resources as type/name strings. The filters treat any name absent from this set as
    // one the linked framework lacks.
    Set<String> known = frameworkNames();
    // Framework attr ids from android-all. writeR uses them for styleable entries named android_X
    // that the app's styleable does not value.
    Map<String, Integer> fwAttr = androidR("attr");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    // Takes the first package="..." found in the raw text, or null if there is none.
    String appPackage = attr(read(manifest), "package");

    // Robolectric's PackageManager reads the manifest inside the resource APK: give aapt the merged one
    Path merged = target.resolve("AndroidManifest.xml");
    mergeManifest(manifest, libs, appPackage, merged);
    // Removes each android:NAME="..." attribute whose attr/NAME is not a framework attr and leaves
    // known ones verbatim. quoteReplacement keeps any $ or backslash in the kept text literal.
    String mt = read(merged), mf = FW_ATTR_USE.matcher(mt).replaceAll(r -> known.contains("attr/" + r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
    // The merged file is rewritten only when the filter removed something.
    if (!mf.equals(mt)) Files.writeString(merged, mf);
    // --auto-add-overlay lets each later -S directory add resources that earlier ones lack,
    // instead of only overriding them.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-version-vectors",
        "-M", merged.toString(), "-I", frameworkApk, "-F", target.resolve("resources.ap_").toString(),
        "-J", target.resolve("aapt-r").toString(), "--output-text-symbols", target.toString()));  // R.txt only comes with -J
    Path appRes = base.resolve("src/main/res");
    // The app's res is the first -S, ahead of every library directory added below.
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    Files.createDirectories(target.resolve("aapt-r"));
    Path filtered = target.resolve("aar-res");
    // Cleared on each run, so res of libraries that left the build, or files the filter now leaves
    // out, do not linger.
    deleteTree(filtered);
    int dropped = 0;
    for (Lib l : libs) {
      if (!l.hasRes()) continue;
      Path out = filtered.resolve(l.key);
      // Each library gets its own directory named by its key, so same-named files of different
      // libraries do not collide.
      dropped += filterRes(l.dir.resolve("res"), out, known);
      cmd.add("-S"); cmd.add(out.toString());
    }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // Library assets follow the app's, in the same consumer-first order.
    for (Lib l : libs) if (Files.isDirectory(l.dir.resolve("assets"))) { cmd.add("-A"); cmd.add(l.dir.resolve("assets").toString()); }
    // The full command is saved with one argument per line and shell line continuations, so it can
    // be rerun by hand.
    Files.write(target.resolve("aapt-command.txt"), List.of(String.join(" \\\n  ", cmd)));
    // Throws when aapt exits non-zero, so no R classes are written from a failed link.
    run(cmd);

    // This R.txt holds the ids aapt just assigned to every resource of the app and the AARs, so it
    // values every R class below.
    Symbols app = Symbols.read(target.resolve("R.txt"));
    Path gen = target.resolve("generated-sources/r");
    writeR(gen, appPackage, app, app, fwAttr);
    Set<String> done = new HashSet<>(Set.of(appPackage));
    // Extra packages from rPackages get the full symbol set. done.add skips repeats, including the
    // app package itself.
    for (String pkg : a.getOrDefault("rPackages", "").split(",")) if (!pkg.isBlank() && done.add(pkg.trim())) writeR(gen, pkg.trim(), app, app, fwAttr);
    int missing = 0;
    for (Lib l : libs) {
      Path rtxt = l.dir.resolve("R.txt");
      // A library is skipped when it has no package, or when its package already has an R class,
      // so the first one in consumer-first order wins. It is also skipped when its R.txt is
      // missing or empty.
      if (l.pkg == null || !done.add(l.pkg) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      // The class lists only the library's own symbols but takes their values from the app table,
      // since the ids in the library's R.txt are not the ones aapt just assigned.
      missing += writeR(gen, l.pkg, Symbols.read(rtxt), app, fwAttr);
    }
    if (Files.isDirectory(gen)) try (Stream<Path> st = Files.walk(gen)) {   // R classes of libraries no longer in the build
      for (Path p : st.filter(p -> p.toString().endsWith(".java") && !WRITTEN.contains(p)).collect(Collectors.toList())) Files.delete(p);
    }
    Files.write(target.resolve("R-unresolved.txt"), MISSING);
    // Placed in the classes output, where Robolectric looks up this file on the classpath.
    Path props = classes.resolve("com/android/tools/test_config.properties");
    writeIfChanged(props, "android_merged_manifest=" + target.resolve("AndroidManifest.xml") + "\n"
        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
        + "android_custom_package=" + appPackage + "\n");
    int withRes = 0;
    // Counted after filtering; hasRes reads each library's unpacked res tree again.
    for (Lib l : libs) if (l.hasRes()) withRes++;
    System.out.printf("[android-resources] %d AARs, %d with res, %d R classes, %d items filtered, %d library symbols without a resource, %d ms%n",
        libs.size(), withRes, WRITTEN.size(), dropped, missing, System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------- AARs
  static class Lib {
    /**
     * key is group.artifact without the version, so it matches the dependency keys read from POMs
     * and names the unpack directory. pkg and deps stay empty until unpack.
     */
    final String group, artifact, version, key; final Path aar, dir; String pkg; List<String> deps = new ArrayList<>();
    Lib(Path rel) {
      // rel follows the repository layout, e.g. com/example/lib/1.0/lib-1.0.aar. The version is
      // the second-last name (1.0), the artifact the third-last (lib), and the names before them,
      // joined with dots, are the group (com.example).
      int n = rel.getNameCount();
      version = rel.getName(n - 2).toString(); artifact = rel.getName(n - 3).toString();
      group = rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.');
      key = group + "." + artifact;
      aar = target.resolve("aar-files").resolve(rel); dir = target.resolve("aar").resolve(key);
    }
    /**
     * True only when res holds at least one regular file; a res tree of empty directories counts
     * as none.
     */
    boolean hasRes() throws IOException {
      Path r = dir.resolve("res");
      if (!Files.isDirectory(r)) return false;
      try (Stream<Path> s = Files.walk(r)) { return s.anyMatch(Files::isRegularFile); }
    }
    void unpack(Path classes) throws IOException {
      // Unpacks again when the stamp is missing or older than the AAR, or when the classes
      // directory has lost this library's marker.
      Path stamp = dir.resolve(".unpacked");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0
          || !Files.exists(classes.resolve(".aar-" + key))) {
        // The old tree is removed first, so files from an earlier version of the AAR do not
        // survive.
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Entry names containing .. are skipped, so nothing is written outside the unpack
            // directory.
            if (e.isDirectory() || n.contains("..")) continue;
            if (n.endsWith(".jar")) { extractClasses(z, classes); continue; }
            Path o = dir.resolve(n); Files.createDirectories(o.getParent()); Files.copy(z, o);
          }
        }
        Files.createDirectories(classes);
        Files.writeString(classes.resolve(".aar-" + key), version);
        // The stamp is written last, so an unpack that stops partway has no stamp and is done
        // again on the next run.
        Files.writeString(stamp, version);
      }
      // Runs on every call, even when unpacking was skipped, because pkg and deps are not stored
      // between runs.
      String m = read(dir.resolve("AndroidManifest.xml"));
      pkg = attr(m, "package");
      Path pom = repo.resolve(group.replace('.', '/')).resolve(artifact).resolve(version).resolve(artifact + "-" + version + ".pom");
      if (Files.exists(pom)) {
        String pomText = read(pom).replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");  // constraints, not deps
        // Every remaining <dependency> of any scope is recorded as groupId.artifactId. A missing
        // tag gives an empty part, so that key matches no library.
        Matcher d = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL).matcher(pomText);
        while (d.find()) deps.add(tag(d.group(1), "groupId") + "." + tag(d.group(1), "artifactId"));
      }
    }
  }

  /**
   * The inner stream is never closed, because closing it would also close the AAR stream it reads
   * from.
   */
  static void extractClasses(InputStream jar, Path classes) throws IOException {
    ZipInputStream z = new ZipInputStream(jar);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      // Multi-release variants, module descriptors, the jar manifest and signature files are left
      // out, since every jar has its own and they would clash in one directory.
      if (e.isDirectory() || n.contains("..") || n.startsWith("META-INF/versions/") || n.endsWith("module-info.class")
          || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
      Path o = classes.resolve(n); Files.createDirectories(o.getParent());
      // When two jars carry the same entry, the one extracted later replaces the earlier.
      Files.copy(z, o, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** Consumers before their dependencies (the order aapt's -S overlays need), else by name. */
  static List<Lib> order(List<Lib> libs) {
    Map<String, Lib> byKey = new LinkedHashMap<>();
    for (Lib l : libs) byKey.put(l.key, l);
    // visiting marks every library entered, and done marks those whose dependencies are finished.
    List<Lib> out = new ArrayList<>(); Set<String> visiting = new HashSet<>(), done = new HashSet<>();
    // reverse post-order of a DFS over "depends on" gives consumers first
    for (Lib l : libs) visit(l, byKey, visiting, done, out);
    // Example: A depends on B. visit(A) visits B first, so out is [B, A], and reversing it gives
    // [A, B], with the consumer first.
    Collections.reverse(out);
    return out;
  }
  static void visit(Lib l, Map<String, Lib> byKey, Set<String> visiting, Set<String> done, List<Lib> out) {
    // A key already done or already entered returns at once, so a dependency cycle stops the
    // descent instead of recursing forever.
    if (done.contains(l.key) || !visiting.add(l.key)) return;
    // Dependencies that are not among the AARs, such as plain jars, are ignored.
    for (String d : l.deps) { Lib x = byKey.get(d); if (x != null) visit(x, byKey, visiting, done, out); }
    done.add(l.key); out.add(l);
  }

  // ---------------------------------------------------------------- resource filter
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern FW_REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
  /**
   * The leading whitespace is part of the match, so removing an attribute leaves the tag well
   * formed.
   */
  static final Pattern FW_ATTR_USE = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");
  /**
   * The backreference \1 makes the closing tag match the opening element's name; a self-closed
   * element ends at />.
   */
  static final Pattern VALUE_ELEM = Pattern.compile("<(attr|item|color|dimen|string|style|integer|bool|drawable)\\b[^>]*?(/>|>.*?</\\1>)", Pattern.DOTALL);

  /** Copies res to out; returns how many elements/attributes/files it left out. */
  static int filterRes(Path res, Path out, Set<String> known) throws IOException {
    // Macros are gathered from all values* directories before any file is rewritten, so a use may
    // come before its definition in file order. A later definition of the same name replaces an
    // earlier one.
    Map<String, String> macros = new HashMap<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(read(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    int dropped = 0;
    for (Path f : files) {
      // Each output file keeps the same path relative to res that it had in the input.
      Path o = out.resolve(res.relativize(f));
      Files.createDirectories(o.getParent());
      // Files other than XML, such as images, are copied unchanged.
      if (!f.toString().endsWith(".xml")) { Files.copy(f, o); continue; }
      String t = read(f), orig = t;
      if (!macros.isEmpty()) {
        // Definitions are removed from each file. Up to five passes then replace uses, which
        // resolves macros that expand to other macros, and an unknown macro name is left as
        // written.
        t = MACRO.matcher(t).replaceAll("");
        for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
          Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
          StringBuilder sb = new StringBuilder();
          while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
          m.appendTail(sb); t = sb.toString();
        }
      }
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      // colors of newer frameworks (system_accent1_0 ... of API 31/34) become a fixed grey: the resources stay defined
      Matcher cm = Pattern.compile("@android:color/([A-Za-z0-9_]+)").matcher(t); StringBuilder cb = new StringBuilder();
      while (cm.find()) {
        // Example: @android:color/x, with no color/x in the framework set, becomes #ff808080 and
        // counts as one left out.
        boolean bad = !known.contains("color/" + cm.group(1));
        if (bad) dropped++;
        cm.appendReplacement(cb, Matcher.quoteReplacement(bad ? "#ff808080" : cm.group()));
      }
      cm.appendTail(cb); t = cb.toString();
      if (values) {
        // aapt2-only spellings that aapt 10 rejects
        t = t.replaceAll("<id\\s+name=", "<item type=\"id\" name=");   // <id name="x"/>  ->  <item type="id" name="x"/>
        t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");  // a fraction
        t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:");  // no new format for a framework attr
        // The same rule for the order with name first, which the line above does not match.
        t = t.replaceAll("(<attr\\s+name=\"android:[A-Za-z0-9_]+\")\\s+format=\"[^\"]*\"", "$1");
        // leave out value elements that name or reference framework resources API 29 does not have
        Matcher m = VALUE_ELEM.matcher(t); StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String e = m.group();
          // An element is bad when it references any framework resource outside the set.
          boolean bad = unknownRef(e, known);
          // The ^ anchors the match at the start of the element, so only the element's own name
          // counts, not a nested item's. A declared android:X attr or item is bad when attr/X is
          // unknown.
          Matcher nm = Pattern.compile("^<(?:attr|item)\\s+name=\"android:([A-Za-z0-9_]+)\"").matcher(e);
          if (nm.find() && !known.contains("attr/" + nm.group(1))) bad = true;
          if (bad && e.startsWith("<style")) {  // keep the style, drop its bad items only
            // Each item of the style gets the same two checks and counts separately. Clearing bad
            // afterwards keeps the style element itself.
            Matcher im = Pattern.compile("<item\\b[^>]*?(/>|>.*?</item>)", Pattern.DOTALL).matcher(e); StringBuilder s2 = new StringBuilder();
            while (im.find()) {
              String it = im.group();
              Matcher in = Pattern.compile("name=\"android:([A-Za-z0-9_]+)\"").matcher(it);
              boolean b = unknownRef(it, known) || (in.find() && !known.contains("attr/" + in.group(1)));
              if (b) dropped++;
              im.appendReplacement(s2, Matcher.quoteReplacement(b ? "" : it));
            }
            im.appendTail(s2); e = s2.toString(); bad = false;
          }
          // A bad element is replaced by empty text and counts once.
          if (bad) dropped++;
          m.appendReplacement(sb, Matcher.quoteReplacement(bad ? "" : e));
        }
        m.appendTail(sb); t = sb.toString();
      } else {
        if (unknownRef(t, known)) { dropped++; continue; }   // an API-specific file (e.g. color-v31/x.xml): leave it out
        t = t.replaceAll("\"@id/([^\":]+)\"", "\"@+id/$1\"");               // aapt 10 wants an id defined before its first @id/ use
        // Drops unknown framework attributes from layouts and other XML outside values one by one,
        // keeping the rest of the file.
        Matcher m = FW_ATTR_USE.matcher(t); StringBuilder sb = new StringBuilder();
        while (m.find()) {
          boolean bad = !known.contains("attr/" + m.group(1));
          if (bad) dropped++;
          m.appendReplacement(sb, Matcher.quoteReplacement(bad ? "" : m.group()));
        }
        m.appendTail(sb); t = sb.toString();
      }
      // An unchanged file is copied byte for byte instead of being written back as decoded text.
      if (t.equals(orig)) Files.copy(f, o); else Files.writeString(o, t);
    }
    return dropped;
  }

  /**
   * Returns true at the first reference whose type/name is not in the set. For example,
   * ?android:foo is looked up as attr/foo.
   */
  static boolean unknownRef(String s, Set<String> known) {
    Matcher r = FW_REF.matcher(s);
    while (r.find()) {
      String type = r.group(1) == null ? "attr" : r.group(1);
      if (!known.contains(type + "/" + r.group(2))) return true;
    }
    return false;
  }

  /** type/name of every resource in the framework-res.apk that aapt links against. */
  static Set<String> frameworkNames() throws IOException, InterruptedException {
    // The cache is used whenever it exists, whatever frameworkApk is given.
    Path cache = target.resolve("framework-res.names");
    if (!Files.exists(cache)) {
      // Only stdout is parsed; aapt's error output is discarded.
      Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkApk).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      Set<String> names = new TreeSet<>();
      // Keeps the type/name after android: on each spec resource line of the dump.
      Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]{8} android:([a-z-]+/[A-Za-z0-9_.]+)");
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
        for (String line; (line = r.readLine()) != null; ) { Matcher m = sp.matcher(line); if (m.find()) names.add(m.group(1)); }
      }
      // An empty result also counts as a failure, so a broken dump is never cached.
      if (p.waitFor() != 0 || names.isEmpty()) throw new IOException("aapt dump resources " + frameworkApk + " failed");
      Files.createDirectories(target);
      // Names are written sorted, one per line, from the TreeSet.
      Files.write(cache, names);
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  /** name -> id of android.R.TYPE in android-all (the SDK Robolectric runs), read from the class file's constants. */
  static Map<String, Integer> androidR(String type) throws Exception {
    Map<String, Integer> m = new HashMap<>();
    // With a null parent, this loader sees only the android-all jar, so android.R comes from that
    // jar alone.
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[] {androidAll.toUri().toURL()}, null)) {
      // Only int fields are kept; int[] fields are skipped.
      for (java.lang.reflect.Field f : Class.forName("android.R$" + type, false, cl).getFields())
        if (f.getType() == int.class) m.put(f.getName(), f.getInt(null));
    }
    return m;
  }

  // ---------------------------------------------------------------- R classes
  static class Symbols {
    final Map<String, Map<String, String>> ints = new TreeMap<>();            // type -> name -> value
    final Map<String, List<String>> styleables = new TreeMap<>();             // styleable -> attr names in index order
    /**
     * styleable -> its ids, in the same index order as the styleables list.
     */
    final Map<String, int[]> arrays = new HashMap<>();
    /**
     * Reads lines of the form int TYPE NAME VALUE and int[] styleable NAME { ids }, followed by
     * int styleable NAME_attr INDEX for each index of that array.
     */
    static Symbols read(Path p) throws IOException {
      Symbols s = new Symbols();
      List<String> lines = Files.readAllLines(p);
      Map<String, String[]> idx = new HashMap<>();
      String current = null;
      for (String line : lines) {
        // At most four words, so an int[] line keeps its whole brace list in w[3].
        String[] w = line.trim().split("\\s+", 4);
        // Blank or short lines are skipped.
        if (w.length < 4) continue;
        if (w[0].equals("int[]")) {
          current = w[2];
          String body = w[3].replaceAll("[{}\\s]", "");
          // Integer.decode reads hex ids: { 0x7f010001, 0x7f010002 } gives two ints, and {} gives
          // an empty array.
          s.arrays.put(current, body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).mapToInt(x -> Integer.decode(x)).toArray());
          // Attr names start as null and are filled in by the index lines that follow.
          s.styleables.put(current, new ArrayList<>(Collections.nCopies(s.arrays.get(current).length, (String) null)));
        } else if (w[1].equals("styleable")) {
          // An index line belongs to the last int[] only when its name starts with that array's
          // name plus _. For example, Foo_bar 1 under Foo sets index 1 to bar. Lines that do not
          // match are skipped.
          String owner = current != null && w[2].startsWith(current + "_") ? current : null;
          if (owner == null) continue;
          int i = Integer.parseInt(w[3]);
          List<String> l = s.styleables.get(owner);
          while (l.size() <= i) l.add(null);
          l.set(i, w[2].substring(owner.length() + 1));
        } else {
          // All other lines become type -> name -> value, keeping the value text as written.
          s.ints.computeIfAbsent(w[1], k -> new TreeMap<>()).put(w[2], w[3]);
        }
      }
      return s;
    }
  }

  /** Writes PKG/R.java with the symbols of `want`, valued from `app`; returns how many had no value. */
  static int writeR(Path gen, String pkg, Symbols want, Symbols app, Map<String, Integer> fwAttr) throws IOException {
    int missing = 0;
    // Types come out sorted, so the generated text is stable from run to run and writeIfChanged
    // can skip it.
    Set<String> types = new TreeSet<>(want.ints.keySet());
    if (!want.styleables.isEmpty()) types.add("styleable");
    StringBuilder b = new StringBuilder("/* generated by build/AndroidResources.java */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    for (String type : types) {
      b.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
      if (!type.equals("styleable")) {
        for (String name : want.ints.get(type).keySet()) {
          // A name the app table lacks is written as 0 and recorded in MISSING.
          String v = app.ints.getOrDefault(type, Map.of()).get(name);
          if (v == null) { missing++; v = "0"; MISSING.add(pkg + ".R." + type + "." + name); }
          b.append("    public static final int ").append(name).append(" = ").append(v).append(";\n");
        }
      } else {
        for (Map.Entry<String, List<String>> e : want.styleables.entrySet()) {
          String st = e.getKey();
          Map<String, Integer> ids = new HashMap<>();
          // Builds a map from attr name to id by pairing each index of the app's styleable of the
          // same name with its array entry.
          List<String> appNames = app.styleables.get(st); int[] appIds = app.arrays.get(st);
          if (appNames != null) for (int i = 0; i < appNames.size(); i++) if (appNames.get(i) != null) ids.put(appNames.get(i), appIds[i]);
          List<String[]> entries = new ArrayList<>();
          for (String n : e.getValue()) {
            if (n == null) continue;
            Integer id = ids.get(n);
            // Framework attrs appear as android_NAME. When the app's styleable has no id for one,
            // it comes from android-all's android.R.attr under NAME, after the eight-character
            // prefix.
            if (id == null && n.startsWith("android_")) id = fwAttr.get(n.substring(8));
            // As a last resort, the app's own attr of the same name is used.
            if (id == null) { String v = app.ints.getOrDefault("attr", Map.of()).get(n); if (v != null) id = Integer.decode(v); }
            // An unresolved entry is left out of the array entirely instead of being given 0.
            if (id == null) { missing++; MISSING.add(pkg + ".R.styleable." + st + "_" + n); continue; }
            entries.add(new String[] {n, Integer.toString(id)});
          }
          // Sorted as unsigned 32-bit values. The index constants below are positions in this
          // sorted list, so each one matches its id in the array.
          entries.sort(Comparator.comparingLong(x -> Integer.toUnsignedLong(Integer.parseInt(x[1]))));
          b.append("    public static final int[] ").append(st).append(" = {");
          for (int i = 0; i < entries.size(); i++) b.append(i == 0 ? " " : ", ").append(String.format("0x%08x", Integer.parseInt(entries.get(i)[1])));
          b.append(" };\n");
          for (int i = 0; i < entries.size(); i++)
            b.append("    public static final int ").append(st).append('_').append(entries.get(i)[0]).append(" = ").append(i).append(";\n");
        }
      }
      b.append("  }\n");
    }
    b.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    // WRITTEN records the file even when its text was unchanged, so it is not deleted as stale.
    writeIfChanged(f, b.toString());
    WRITTEN.add(f);
    return missing;
  }

  // ---------------------------------------------------------------- manifest
  /** The app's manifest plus the <application> children (and permissions) of the AARs' manifests. */
  static void mergeManifest(Path appManifest, List<Lib> libs, String appPackage, Path out) throws Exception {
    // Namespace awareness is needed for getAttributeNS to find android:name.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance(); f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
    Element root = doc.getDocumentElement();
    String ns = "http://schemas.android.com/apk/res/android";
    // The app manifest must have an <application> element; the first one in document order
    // receives the merged children.
    Element app = (Element) root.getElementsByTagName("application").item(0);
    // Keys are tag:full name, e.g. activity:.Main in package com.x becomes activity:com.x.Main, so
    // relative and full names of one component meet.
    Map<String, Element> have = new HashMap<>();
    Set<String> perms = new HashSet<>();
    // Only uses-permission elements directly under the root are collected.
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && ((Element) n).getTagName().equals("uses-permission")) perms.add(((Element) n).getAttributeNS(ns, "name"));
    for (Node n = app.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) have.put(((Element) n).getTagName() + ":" + full(((Element) n).getAttributeNS(ns, "name"), appPackage), (Element) n);
    for (Lib l : libs) {
      Path m = l.dir.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // ${applicationId} is replaced with the app package before parsing, so names and authorities
      // built from it are concrete.
      Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(read(m).replace("${applicationId}", appPackage).getBytes(StandardCharsets.UTF_8)));
      for (Node n = d.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
        if (!(n instanceof Element)) continue;
        Element e = (Element) n;
        // A new permission goes before <application>; a name already present is not added twice.
        if (e.getTagName().equals("uses-permission") && perms.add(e.getAttributeNS(ns, "name"))) root.insertBefore(doc.importNode(e, true), app);
        if (!e.getTagName().equals("application")) continue;
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
          if (!(c instanceof Element)) continue;
          Element ce = (Element) c;
          // A library's relative names are qualified with the library's package, not the app's.
          String k = ce.getTagName() + ":" + full(ce.getAttributeNS(ns, "name"), l.pkg);
          Element mine = have.get(k);
          if (mine == null) {
            Element imp = (Element) doc.importNode(ce, true);
            // The name is written out in full, so it no longer resolves against the app package.
            if (!ce.getAttributeNS(ns, "name").isEmpty()) imp.setAttributeNS(ns, "android:name", full(ce.getAttributeNS(ns, "name"), l.pkg));
            // Recorded in have, so the same component from a later library is merged into this
            // copy.
            app.appendChild(imp); have.put(k, imp);
          } else {  // same component declared twice (e.g. androidx.startup's provider): add the missing meta-data
            Set<String> metas = new HashSet<>();
            // Existing children are keyed by android:name, and a library child is copied only when
            // its name is new. Unnamed children share the empty name, so at most one is copied,
            // and only when the existing element has none.
            for (Node x = mine.getFirstChild(); x != null; x = x.getNextSibling()) if (x instanceof Element) metas.add(((Element) x).getAttributeNS(ns, "name"));
            for (Node x = ce.getFirstChild(); x != null; x = x.getNextSibling())
              if (x instanceof Element && metas.add(((Element) x).getAttributeNS(ns, "name"))) mine.appendChild(doc.importNode(x, true));
          }
        }
      }
    }
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
  }
  /**
   * Only names starting with . are prefixed: .Foo in com.x becomes com.x.Foo, while Foo and
   * a.b.Foo stay as they are.
   */
  static String full(String name, String pkg) { return name.startsWith(".") ? pkg + name : name; }

  // ---------------------------------------------------------------- helpers
  static boolean onPath(String cmd) {
    // A command containing a slash is checked as a path; otherwise each PATH directory is
    // searched.
    if (cmd.contains("/")) return Files.isExecutable(Paths.get(cmd));
    for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) if (Files.isExecutable(Paths.get(d, cmd))) return true;
    return false;
  }
  static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }
  /**
   * Takes the first match anywhere in the text. The name goes into the pattern as it is, and the
   * result is null when nothing matches.
   */
  static String attr(String xml, String name) { Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]+)\"").matcher(xml); return m.find() ? m.group(1) : null; }
  /**
   * Returns the trimmed text of the first <name>…</name>, or an empty string when there is none.
   */
  static String tag(String xml, String name) { Matcher m = Pattern.compile("<" + name + ">\\s*([^<]+?)\\s*</" + name + ">").matcher(xml); return m.find() ? m.group(1) : ""; }
  static void run(List<String> cmd) throws IOException, InterruptedException {
    // Error output is merged into stdout, so a single read drains both and aapt cannot block on a
    // full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // ResourceType warning lines and blank lines are dropped from what is shown.
    String shown = out.lines().filter(l -> !l.contains("ResourceType W") && !l.isBlank()).collect(Collectors.joining("\n"));
    if (rc != 0) throw new IOException("aapt failed (" + rc + "):\n" + shown + "\ncommand: " + String.join(" ", cmd));
    // After a successful run, at most 20 lines are printed.
    if (!shown.isEmpty()) System.out.println(shown.lines().limit(20).collect(Collectors.joining("\n")));
  }
  /** Leaves the file (and its time stamp) alone when the text is the same, so the compilers see nothing new. */
  static void writeIfChanged(Path f, String text) throws IOException {
    if (Files.exists(f) && Files.readString(f, StandardCharsets.UTF_8).equals(text)) return;
    Files.createDirectories(f.getParent());
    Files.writeString(f, text, StandardCharsets.UTF_8);
  }
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order deletes children before their parents, so each directory is empty when it is
    // deleted.
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}

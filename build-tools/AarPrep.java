// The project's resource build step, run by exec-maven-plugin in generate-sources (single-file Java program):
// 1. unpacks the classes of every AAR into target/classes (test AARs into target/test-classes),
// 2. copies each AAR's res/ to target/aar-res/<aar> with the fixes Debian's aapt 1 needs,
// 3. copies src/main/res to target/app-res and pins every resource type that public.xml leaves free,
// 4. runs aapt (R.java for the app and each library package, target/resources.ap_),
// 5. moves a type pinned at 0x01 (aapt 1 only allows attr there) from its placeholder id to 0x01,
// 6. writes Robolectric's com/android/tools/test_config.properties.
// Usage: java AarPrep.java <basedir> <target> <aapt> <framework-res.apk>
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarPrep {
    /**
     * Matches a self-closing id declaration in a values file; fixXml rewrites each match as an
     * equivalent item tag with type="id", keeping the captured name.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Matches the whole opening tag of an attr whose name starts with "android:", i.e. a use of a
     * framework attribute; FORMAT then strips any format attribute from inside that tag only.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    /**
     * Group 1 is the tag name and group 2 the rest of the tag's attributes; scanTypes reads the
     * name and, for item, the type from group 2.
     */
    static final Pattern VALUE_TAG = Pattern.compile("<(string|color|dimen|bool|integer|fraction|drawable|style|plurals|array|string-array|integer-array|attr|item)\\s([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    /**
     * Captures type and name of an "@+type/name" reference, which declares a resource of that type
     * wherever it appears, for example "@+id/title" gives type id and name title.
     */
    static final Pattern PLUS_REF = Pattern.compile("@\\+([a-z0-9_]+)/([A-Za-z0-9_.]+)");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Only matches ids in the 0x7f package and only with the attributes in type, name, id order;
     * group 3 is the two hex digits of the type id, group 4 the entry index.
     */
    static final Pattern PUBLIC = Pattern.compile("<public\\s+type=\"([^\"]+)\"\\s+name=\"([^\"]+)\"\\s+id=\"0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})\"");

    public static void main(String[] args) throws Exception {
        // Arguments are positional: base directory, build target directory, the aapt executable,
        // and the framework resource package passed to aapt with -I.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String aapt = args[2];
        Path frameworkRes = Paths.get(args[3]);
        // Both tools are checked before anything is unpacked or deleted, so a missing tool leaves
        // the target directory untouched.
        if (!Files.exists(frameworkRes) || !onPath(aapt))
            throw new IllegalStateException("aapt or " + frameworkRes + " missing: apt-get install -y aapt android-framework-res");

        List<Path> aarRes = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Main AARs add their classes, their fixed res directories and their manifest packages;
        // the two lists filled here feed aapt's -S and --extra-packages options.
        unpackAars(target.resolve("aars/main"), target.resolve("classes"), target.resolve("aar-res"), aarRes, packages);
        // Test AARs only add classes: with a null res root no entry is treated as a resource, so
        // the null lists are never touched.
        unpackAars(target.resolve("aars/test"), target.resolve("test-classes"), null, null, null);

        Path appRes = target.resolve("app-res");
        // The copy is rebuilt from src/main/res every run because pinTypes writes a pin file into
        // it and may rewrite its public.xml; a stale copy would carry an earlier placeholder
        // rewrite.
        deleteTree(appRes);
        copyTree(base.resolve("src/main/res"), appRes);
        // Must run before aapt, since the pin file and any public.xml rewrite it produces are what
        // aapt assigns type ids from.
        int moved = pinTypes(appRes, aarRes);

        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // -m creates package directories under the -J output, and --auto-add-overlay lets later -S
        // directories add resources the first one lacks; app-res comes first so its resources take
        // precedence over those of the AARs.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "-S", appRes.toString()));
        for (Path p : aarRes) { cmd.add("-S"); cmd.add(p.toString()); }
        // An optional comma-separated configuration filter, for example -Daapt.configs=en,xxhdpi;
        // when unset or empty no -c option is passed.
        String configs = System.getProperty("aapt.configs", "");
        if (!configs.isEmpty()) { cmd.add("-c"); cmd.add(configs); }
        // Each library package gets its own R.java with the same ids, the packages joined with ':'
        // as aapt expects.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // inheritIO sends aapt's output and errors to the build log; a non-zero exit stops the
        // build before any id move.
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // A positive value is the placeholder type id pinTypes gave a non-attr type pinned at
        // 0x01; zero means nothing has to move.
        if (moved > 0) moveType(apk, gen, moved);

        // Written under test-classes so the file is on the test classpath, pointing at the merged
        // manifest, the .ap_ just built and the fixed package name.
        Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk.toAbsolutePath()
                + "\nandroid_custom_package=com.elneren.and.proxy\n");
    }

    static boolean onPath(String exe) {
        // A name containing '/' is checked as a path; a bare name such as "aapt" is looked up in
        // each PATH directory in turn.
        if (exe.contains("/")) return Files.isExecutable(Paths.get(exe));
        for (String dir : System.getenv("PATH").split(File.pathSeparator))
            if (Files.isExecutable(Paths.get(dir, exe))) return true;
        return false;
    }

    // Classes (classes.jar and libs/*.jar) go to classesDir; res/ goes to resRoot/<aar> with the aapt 1 fixes.
    static void unpackAars(Path aarDir, Path classesDir, Path resRoot, List<Path> resDirs, List<String> packages) throws IOException {
        // A missing AAR directory is not an error: nothing is unpacked.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
        // Sorting fixes the order, so when two AARs hold the same class file the later name wins,
        // and the -S order given to aapt is the same on every run.
        Collections.sort(aars);
        Files.createDirectories(classesDir);
        for (Path aar : aars) {
            // For example "core-1.2.aar" becomes the directory name "core-1.2".
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path res = resRoot == null ? null : resRoot.resolve(name);
            // The old copy is removed so resources dropped from a newer AAR do not linger.
            if (res != null) deleteTree(res);
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The nested jars are read as streams straight from the AAR, never written to
                    // disk as jars.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) { extractJar(in, classesDir); }
                    } else if (res != null && n.startsWith("res/")) {
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML is changed; values files and other resource XML get different
                        // fixes, binary files are copied as they are.
                        if (n.endsWith(".xml")) data = fixXml(data, n.startsWith("res/values"));
                        Files.write(out, data);
                        hasRes = true;
                    } else if (res != null && n.equals("AndroidManifest.xml")) {
                        // The first package attribute in the AAR manifest names the library's R
                        // class package.
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            // An AAR without resources adds neither a res directory nor a package; a package
            // already listed is not added twice.
            if (hasRes) {
                resDirs.add(res);
                if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
    }

    static void extractJar(ZipInputStream in, Path dir) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // Jar manifests and module descriptors are skipped so the merged class tree has none
            // of them; other duplicate entries overwrite earlier ones.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // Files.copy reads the stream only to the end of the current entry, so the loop then
            // moves on to the next one.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static byte[] fixXml(byte[] data, boolean values) {
        String s = new String(data, StandardCharsets.UTF_8);
        if (values) {
            // $1 carries the matched name into the replacement.
            s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
            Matcher m = ANDROID_ATTR.matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
            m.appendTail(sb);
            s = sb.toString();
        } else {
            // Outside values files, every attribute value that starts with "@id/" becomes "@+id/",
            // so an id only referenced in a library's files is still created.
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s.getBytes(StandardCharsets.UTF_8);
    }

    // Pins every type that app-res/values/public.xml does not pin to a free type id from 0x02 up (aapt 1 would
    // otherwise give one of them 0x01 and abort). A non-attr type pinned at 0x01 is built under a free placeholder
    // id; that id is returned (0 if none) and the type moved to 0x01 after aapt.
    static int pinTypes(Path appRes, List<Path> aarRes) throws IOException {
        // Type name to the first resource name seen for it; a TreeMap so unpinned types get ids in
        // alphabetical order on every run.
        Map<String, String> firstName = new TreeMap<>();
        List<Path> roots = new ArrayList<>();
        roots.add(appRes);
        roots.addAll(aarRes);
        for (Path root : roots) scanTypes(root, firstName);

        Path publicXml = appRes.resolve("values/public.xml");
        String pub = Files.exists(publicXml) ? Files.readString(publicXml) : "";
        Map<String, Integer> pinned = new HashMap<>();
        Matcher m = PUBLIC.matcher(pub);
        while (m.find()) pinned.put(m.group(1), Integer.parseInt(m.group(3), 16));
        Set<Integer> used = new HashSet<>(pinned.values());
        // 0x01 is held back so no unpinned type can be given it.
        used.add(1);
        StringBuilder pins = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int next = 2;
        for (Map.Entry<String, String> e : firstName.entrySet()) {
            if (pinned.containsKey(e.getKey())) continue;
            while (used.contains(next)) next++;
            used.add(next);
            // One public entry per type, using the first name seen and entry 0000, is enough to
            // fix the whole type's id.
            pins.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>%n", e.getKey(), e.getValue(), next));
        }
        pins.append("</resources>\n");
        Files.createDirectories(appRes.resolve("values"));
        Files.writeString(appRes.resolve("values/zz_generated_type_pins.xml"), pins);

        String atOne = null;
        for (Map.Entry<String, Integer> e : pinned.entrySet())
            if (e.getValue() == 1 && !e.getKey().equals("attr")) atOne = e.getKey();
        if (atOne == null) return 0;
        while (used.contains(next)) next++;
        final String moving = atOne;
        final int placeholder = next;
        Matcher p = PUBLIC.matcher(pub);
        StringBuilder sb = new StringBuilder();
        while (p.find()) {
            String rep = p.group(1).equals(moving)
                    ? p.group().replace("id=\"0x7f01", String.format("id=\"0x7f%02x", placeholder)) : p.group();
            p.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        p.appendTail(sb);
        // Only the copy in app-res is rewritten; src/main/res keeps the 0x01 ids.
        Files.writeString(publicXml, sb.toString());
        return placeholder;
    }

    static void scanTypes(Path root, Map<String, String> firstName) throws IOException {
        if (!Files.isDirectory(root)) return;
        List<Path> dirs = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(root)) { ds.forEach(dirs::add); }
        Collections.sort(dirs);
        for (Path dir : dirs) {
            if (!Files.isDirectory(dir)) continue;
            // The type is the directory name up to its first '-', so "drawable-hdpi" and
            // "drawable" both give drawable.
            String type = dir.getFileName().toString().split("-")[0];
            List<Path> files = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) { ds.forEach(files::add); }
            Collections.sort(files);
            for (Path f : files) {
                String fn = f.getFileName().toString();
                // Every file outside values is one resource named by the file name up to its first
                // dot, for example "ic_menu.9.png" gives ic_menu; this runs before the XML check
                // so non-XML files count too.
                if (!type.equals("values")) firstName.putIfAbsent(type, fn.replaceFirst("\\..*$", ""));
                if (!fn.endsWith(".xml")) continue;
                String s = Files.readString(f);
                if (type.equals("values")) {
                    Matcher m = VALUE_TAG.matcher(s);
                    while (m.find()) {
                        Matcher nm = NAME.matcher(m.group(2));
                        // A tag without a name, or a framework name starting with "android:",
                        // declares no resource in this package.
                        if (!nm.find() || nm.group(1).startsWith("android:")) continue;
                        String t = m.group(1);
                        if (t.equals("item")) {
                            Matcher tm = TYPE.matcher(m.group(2));
                            if (!tm.find()) continue;
                            t = tm.group(1);
                        } else if (t.endsWith("-array")) t = "array";
                        firstName.putIfAbsent(t, nm.group(1));
                    }
                }
                // @+ references are collected from every XML file, values included, since they too
                // declare resources.
                Matcher r = PLUS_REF.matcher(s);
                while (r.find()) firstName.putIfAbsent(r.group(1), r.group(2));
            }
        }
    }

    // Moves type id `from` to 0x01 in resources.arsc and the compiled XML of the .ap_, and in every R.java.
    static void moveType(Path apk, Path gen, int from) throws IOException {
        // The package is rewritten into a sibling file and only moved over the original once every
        // entry is written.
        Path tmp = apk.resolveSibling("resources.ap_.tmp");
        try (ZipFile zip = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) fixTable(b, from);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) fixXmlChunk(b, from);
                ZipEntry o = new ZipEntry(e.getName());
                o.setMethod(e.getMethod());
                // A stored entry needs its size and CRC set before putNextEntry; the patched data
                // keeps its length, so sizes stay valid.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        // Every lowercase literal 0x7fPPxxxx with the placeholder PP becomes 0x7f01xxxx in the
        // generated R.java files, for example 0x7f050003 to 0x7f010003.
        Pattern ref = Pattern.compile(String.format("0x7f%02x([0-9a-f]{4})", from));
        try (var files = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator)
                Files.writeString(f, ref.matcher(Files.readString(f)).replaceAll("0x7f01$1"));
        }
    }

    static int fixId(int id, int from) {
        // Only ids in package 0x7f with type byte equal to from change; for from 0x05, 0x7f050012
        // becomes 0x7f010012, while 0x01050012 and 0x7f040012 stay as they are.
        return (id >>> 24) == 0x7f && ((id >>> 16) & 0xff) == from ? (id & 0xff00ffff) | 0x00010000 : id;
    }

    static void fixValue(ByteBuffer b, int at, int from) {
        // The value's data type sits at byte 3 of the 8-byte value, and its 32-bit data at byte 4.
        int dataType = b.get(at + 3) & 0xff;
        // Only reference and attribute kinds, plain or dynamic, carry resource ids; strings,
        // colours and numbers are left alone.
        if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) b.putInt(at + 4, fixId(b.getInt(at + 4), from));
    }

    static void fixTable(ByteBuffer b, int from) {
        // Skips the table header, whose size is at byte 2, then walks the chunks by their sizes;
        // only package chunks are patched.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) fixPackage(b, pos, from);
            pos += size;
        }
    }

    static void fixPackage(ByteBuffer b, int pkg, int from) {
        int header = b.getShort(pkg + 2) & 0xffff, end = pkg + b.getInt(pkg + 4);
        // The type string pool offset is stored 268 bytes into the package header, after its id
        // and fixed-length name.
        int typeStrings = pkg + b.getInt(pkg + 268);
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        // The pool's string offsets start right after its header; swapping entries 0 and from-1
        // makes type index 1 carry the moved type's name.
        int first = b.getInt(offsets), moved = b.getInt(offsets + 4 * (from - 1));
        b.putInt(offsets, moved);
        b.putInt(offsets + 4 * (from - 1), first);
        for (int pos = pkg + header; pos < end; ) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            // Type spec and type chunks keep their type id in byte 8; those of the moved type are
            // relabelled 1.
            if ((type == 0x0201 || type == 0x0202) && (b.get(pos + 8) & 0xff) == from) b.put(pos + 8, (byte) 1);
            if (type == 0x0201) fixEntries(b, pos, from);
            pos += size;
        }
    }

    static void fixEntries(ByteBuffer b, int chunk, int from) {
        // The entry count is at byte 12 and the entries' start offset at byte 16; the per-entry
        // offset array follows the chunk header.
        int header = b.getShort(chunk + 2) & 0xffff, count = b.getInt(chunk + 12), start = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(chunk + header + 4 * i);
            // An offset of -1 marks an entry that has no value in this configuration.
            if (off == -1) continue;
            int e = start + off, esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
            // Without the complex flag (bit 0) one value follows the entry header.
            if ((flags & 1) == 0) { fixValue(b, e + esize, from); continue; }
            // A complex entry holds its parent id at byte 8 and its map entry count at byte 12;
            // each 12-byte map entry has a 4-byte name before its value.
            b.putInt(e + 8, fixId(b.getInt(e + 8), from));
            int n = b.getInt(e + 12);
            for (int j = 0, map = e + esize; j < n; j++, map += 12) fixValue(b, map + 4, from);
        }
    }

    static void fixXmlChunk(ByteBuffer b, int from) {
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            // Start element chunks (0x0102) carry typed attribute values; character data chunks
            // (0x0104) carry one typed value after a 4-byte string reference.
            if (type == 0x0102) {
                int ext = pos + header;
                // Attribute start, attribute size and attribute count come from the element
                // header; each attribute's typed value is 12 bytes in.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < n; i++) fixValue(b, ext + attrStart + i * attrSize + 12, from);
            } else if (type == 0x0104) {
                fixValue(b, pos + header + 4, from);
            }
            pos += size;
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (var files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Files.walk lists a directory before its contents, so parent directories exist
                // before files are copied into them.
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(out);
                else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var files = Files.walk(p)) {
            List<Path> all = new ArrayList<>();
            files.forEach(all::add);
            // Reversing the walk order deletes every file and subdirectory before the directory
            // that holds it.
            Collections.reverse(all);
            for (Path f : all) Files.delete(f);
        }
    }
}

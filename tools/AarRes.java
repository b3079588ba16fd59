// Build helper, run by exec-maven-plugin in generate-sources: `java tools/AarRes.java key=value ...`.
// Unpacks the AARs' classes onto the class path, filters their res/ for Debian's aapt 1, runs aapt
// (resources.ap_ and the library R classes), drops the generated app R (the given R.java is compiled
// as it is) and swaps two type ids so that R.anim keeps 0x7f01 while aapt needs attr first.
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every static method reads its settings from arg and the typeA/typeB pair that main fills before
 * doing anything else, so these statics must be set first; swapId, swapType and the pool swap are
 * all wrong if main has not parsed "swap".
 */
public class AarRes {
    static Map<String, String> arg = new HashMap<>();
    static int typeA, typeB;

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='; a repeated
        // key keeps its last value.
        for (String a : args) { int i = a.indexOf('='); arg.put(a.substring(0, i), a.substring(i + 1)); }
        String[] sw = arg.get("swap").split(":");
        // Both halves of the swap argument are hex type bytes; "1:2", for example, gives typeA =
        // 0x01 and typeB = 0x02.
        typeA = Integer.parseInt(sw[0], 16); typeB = Integer.parseInt(sw[1], 16);
        Path work = Paths.get(arg.get("workDir"));
        // The work tree is wiped first so resources left over from an earlier run cannot leak into
        // this aapt call.
        deleteTree(work);
        Path resRoot = work.resolve("res");
        Files.createDirectories(resRoot);
        List<String> packages = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        for (Path aar : list(Paths.get(arg.get("aarDir")))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                extractClasses(zip, Paths.get(arg.get("classesDir")));
                Path res = resRoot.resolve(name);
                boolean hasRes = false;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                    Path out = res.resolve(e.getName().substring(4));
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                    hasRes = true;
                }
                // Only AARs that actually carried res/ entries get their own -S directory for
                // aapt.
                if (hasRes) libRes.add(res);
                ZipEntry rtxt = zip.getEntry("R.txt");
                // A library whose R.txt is present and non-empty has its manifest package added to
                // the list that runAapt passes as --extra-packages, so aapt writes an R class for
                // that package too.
                if (rtxt != null && rtxt.getSize() != 0) {
                    String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path testAars = Paths.get(arg.get("testAarDir"));
        for (Path aar : list(testAars)) {
            try (ZipFile zip = new ZipFile(aar.toFile())) { extractClasses(zip, Paths.get(arg.get("testClassesDir"))); }
        }
        filter(libRes);
        runAapt(libRes, packages);
        Path gen = Paths.get(arg.get("genDir"));
        // The app's own R.java from aapt is deleted after runAapt so that only the given R.java
        // defines the app's ids.
        Files.deleteIfExists(gen.resolve(arg.get("appPackage").replace('.', '/')).resolve("R.java"));
        swapApk(Paths.get(arg.get("apOut")));
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path p : s.filter(f -> f.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String src = Files.readString(p);
                String a = String.format("0x7f%02x", typeA), b = String.format("0x7f%02x", typeB);
                // A placeholder avoids double replacement: with swap=1:2, "0x7f01" becomes the
                // marker, then "0x7f02" becomes "0x7f01", then the marker becomes "0x7f02". A
                // plain two-step replace would turn both into the same prefix.
                src = src.replace(a, "@@SWAP@@").replace(b, a).replace("@@SWAP@@", b);
                Files.writeString(p, src);
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory yields an empty list; sorting gives a fixed AAR order from run to
        // run.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void extractClasses(ZipFile zip, Path dest) throws IOException {
        for (ZipEntry e : Collections.list(zip.entries())) {
            String n = e.getName();
            // Both the AAR's main classes.jar and any jars under libs/ are unpacked into the same
            // output tree.
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                    for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                        if (je.isDirectory() || je.getName().startsWith("META-INF/MANIFEST")) continue;
                        Path out = dest.resolve(je.getName());
                        Files.createDirectories(out.getParent());
                        // The copy reads only the current entry from the ZipInputStream;
                        // REPLACE_EXISTING lets a later AAR overwrite a class that an earlier one
                        // already wrote.
                        Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    // The mechanical aapt2 -> aapt1 filters, applied to library resources only.
    static void filter(List<Path> libRes) throws IOException {
        List<Path> xml = new ArrayList<>();
        for (Path r : libRes) try (Stream<Path> s = Files.walk(r)) {
            s.filter(p -> p.toString().endsWith(".xml")).forEach(xml::add);
        }
        // Macros are gathered from all library files in a first pass, because a reference may sit
        // in a different file from its definition.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path p : xml) {
            String s = Files.readString(p);
            if (!s.contains("<macro")) continue;
            Matcher m = macro.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // The definitions are removed from the file that declared them.
            Files.writeString(p, macro.matcher(s).replaceAll(""));
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path p : xml) {
            String s = Files.readString(p), o = s;
            // Files count as values files when their parent folder name starts with "values", and
            // only those get the element rewrites below.
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            // The loop repeats because a macro's value may itself contain another @macro/
            // reference; a name with no known macro becomes "@null".
            while (s.contains("@macro/")) {
                Matcher m = macroRef.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                m.appendTail(sb);
                s = sb.toString();
            }
            if (values) {
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            } else {
                // Outside values files every "@id/" reference becomes "@+id/", so an id that is
                // used but never declared is created instead of failing.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Files are rewritten only when some filter changed them.
            if (!s.equals(o)) Files.writeString(p, s);
        }
    }

    static void runAapt(List<Path> libRes, List<String> packages) throws Exception {
        Path gen = Paths.get(arg.get("genDir"));
        Files.createDirectories(gen);
        Files.createDirectories(Paths.get(arg.get("apOut")).getParent());
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "--no-version-vectors", "--max-res-version", arg.get("maxResVersion"),
                "-M", arg.get("manifest"), "-I", arg.get("frameworkRes"), "-J", gen.toString(),
                "-F", arg.get("apOut"), "-S", arg.get("appRes")));
        // The -A option is added only when the assets directory exists.
        if (Files.isDirectory(Paths.get(arg.get("assets")))) cmd.addAll(List.of("-A", arg.get("assets")));
        // Each library res directory follows the app's -S directory; --auto-add-overlay lets their
        // resources be added alongside the app's.
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Any non-zero aapt exit code aborts the build here.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    // ---- type id swap in the packaged resources ----

    static int swapId(int v) {
        // Only ids of package 0x7f are touched. Worked example with swap=1:2: 0x7f010005 has type
        // byte 1, so masking gives 0x7f000005 and OR-ing 0x020000 gives 0x7f020005; the package
        // byte and entry index are kept.
        if ((v >>> 24) != 0x7f) return v;
        int t = (v >>> 16) & 0xff;
        if (t == typeA) return (v & 0xff00ffff) | (typeB << 16);
        if (t == typeB) return (v & 0xff00ffff) | (typeA << 16);
        return v;
    }

    static int swapType(int t) { return t == typeA ? typeB : t == typeB ? typeA : t; }

    static void swapApk(Path apk) throws IOException {
        // The rewritten archive goes to a sibling .tmp file and replaces the original only after
        // every entry is copied.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                String n = e.getName();
                if (n.equals("resources.arsc")) data = swapArsc(data);
                else if (n.endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0) swapXml(data);
                ZipEntry o = new ZipEntry(n);
                // ZipOutputStream needs size, compressed size and CRC before a STORED entry is
                // written, so these are computed from the possibly modified bytes; other entries
                // are recompressed with the default method.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32(); crc.update(data);
                    o.setMethod(ZipEntry.STORED); o.setSize(data.length); o.setCompressedSize(data.length); o.setCrc(crc.getValue());
                }
                out.putNextEntry(o); out.write(data); out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapValue(ByteBuffer b, int at) { // Res_value: size(2) res0(1) dataType(1) data(4)
        int type = b.get(at + 3) & 0xff;
        // Only values of the four listed data types have their 32-bit data word passed through
        // swapId; every other value is left untouched.
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, swapId(b.getInt(at + 4)));
    }

    static byte[] swapArsc(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The walk starts just past the outer header, whose size is its second 16-bit field, and
        // jumps from chunk to chunk by each chunk's size.
        int pos = b.getShort(2) & 0xffff;
        while (pos < data.length) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) swapPackage(b, pos, size);
            pos += size;
        }
        return data;
    }

    static void swapPackage(ByteBuffer b, int start, int size) {
        int header = b.getShort(start + 2) & 0xffff;
        // The type-string-pool offset sits after the 8-byte chunk header, a 4-byte id and a
        // 256-byte name field.
        int typeStrings = b.getInt(start + 8 + 4 + 256);
        // Type ids start at 1 but pool indices at 0, hence the minus one.
        swapPoolStrings(b, start + typeStrings, typeA - 1, typeB - 1);
        int pos = start + header, end = start + size;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, csize = b.getInt(pos + 4);
            if (type == 0x0202) {
                // Chunks of this kind carry only a type id byte at offset 8, which is all that
                // changes.
                b.put(pos + 8, (byte) swapType(b.get(pos + 8) & 0xff));
            } else if (type == 0x0201) {
                b.put(pos + 8, (byte) swapType(b.get(pos + 8) & 0xff));
                int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                // Bit 0 of the flags byte marks a sparse offset table, where each 4-byte slot
                // holds a 16-bit index and a 16-bit offset in units of 4 bytes.
                boolean sparse = (b.get(pos + 9) & 0x01) != 0;
                for (int i = 0; i < count; i++) {
                    int off;
                    if (sparse) off = (b.getShort(pos + hsize + i * 4 + 2) & 0xffff) * 4;
                    else { off = b.getInt(pos + hsize + i * 4); if (off == -1) continue; }
                    int e = entries + off, esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    if ((flags & 0x0001) != 0) { // map entry: parent, count, then (name, Res_value) pairs
                        b.putInt(e + 8, swapId(b.getInt(e + 8)));
                        int n = b.getInt(e + 12), m = e + esize;
                        // Each pair is 12 bytes: a 4-byte name id, then an 8-byte Res_value
                        // starting 4 bytes in.
                        for (int k = 0; k < n; k++, m += 12) { b.putInt(m, swapId(b.getInt(m))); swapValue(b, m + 4); }
                    } else {
                        // A plain entry's single Res_value follows directly after its entry
                        // header.
                        swapValue(b, e + esize);
                    }
                }
            }
            pos += csize;
        }
    }

    // Swaps two strings of equal byte length in a string pool (the type names "attr" and "anim").
    static void swapPoolStrings(ByteBuffer b, int pool, int i, int j) {
        int hsize = b.getShort(pool + 2) & 0xffff, stringsStart = pool + b.getInt(pool + 20);
        int oi = stringsStart + b.getInt(pool + hsize + i * 4), oj = stringsStart + b.getInt(pool + hsize + j * 4);
        // Bit 8 of the flags word marks a UTF-8 pool; otherwise strings are UTF-16.
        boolean utf8 = (b.getInt(pool + 16) & (1 << 8)) != 0;
        // UTF-8 takes 2 + 4 + 1 = 7 bytes and UTF-16 takes 2 + 8 + 2 = 12, so both strings fill
        // exactly the same span and can be exchanged in place.
        int n = utf8 ? 2 + 4 + 1 : 2 + 8 + 2; // length header, 4 characters, terminator
        // The length check guards the fixed span: swapping names of other lengths would corrupt
        // the pool.
        if (b.get(oi) != 4 || b.get(oj) != 4) throw new IllegalStateException("swapped types must both have 4-letter names");
        byte[] a = new byte[n], c = new byte[n];
        b.get(oi, a); b.get(oj, c);
        b.put(oi, c, 0, n); b.put(oj, a, 0, n);
    }

    static void swapXml(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pos = b.getShort(2) & 0xffff;
        while (pos < data.length) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // This chunk's body is a flat run of 32-bit ids, each passed through swapId.
                for (int p = pos + hsize; p < pos + size; p += 4) b.putInt(p, swapId(b.getInt(p)));
            } else if (type == 0x0102) {
                int ext = pos + hsize;
                // Attribute start, size and count are read from the element extension; each
                // attribute's typed value lies 12 bytes into the attribute.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                for (int k = 0; k < count; k++) swapValue(b, ext + attrStart + k * attrSize + 12);
            }
            pos += size;
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parents, so each directory is empty when
            // it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}

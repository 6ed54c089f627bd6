import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Build helper: unzips the classes.jar of each AAR (args[1..], or one path-separator list) into args[0]. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[0]);
        for (int i = 1; i < args.length; i++) {
            for (String aar : args[i].split(File.pathSeparator)) {
                if (!aar.endsWith(".aar")) continue;
                try (ZipFile zip = new ZipFile(aar)) {
                    ZipEntry jar = zip.getEntry("classes.jar");
                    if (jar == null) continue;
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                            Path target = out.resolve(e.getName()).normalize();
                            if (!target.startsWith(out)) continue;
                            Files.createDirectories(target.getParent());
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }
}

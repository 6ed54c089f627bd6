import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Moves the resource type built at type id 0x0c to type id 0x01 in an apk made by aapt (v1).
 * aapt v1 refuses a first type that is not attr, while the hand-written R classes put anim at 0x01;
 * so res/values/public.xml pins anims at 0x7f0c.... and this program renumbers them afterwards:
 * the type chunks' ids, the type-name string pool, and every 0x7f0c.... reference in
 * resources.arsc (values, bag parents, bag items) and in the compiled XML files.
 * Usage: java build/MoveAnimType.java IN.apk OUT.apk
 */
public class MoveAnimType {
    static final int FROM = 0x0c, TO = 0x01;
    static final int PKG = 0x7f;
    static final int TYPE_REFERENCE = 0x01;

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java MoveAnimType.java IN.apk OUT.apk");
            System.exit(2);
        }
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int arscs = 0, xmls = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(result)) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.equals("resources.arsc")) {
                    moveInTable(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                    arscs++;
                } else if (name.endsWith(".xml") && data.length >= 8 && (data[0] & 0xff) == 0x03 && data[1] == 0x00) {
                    moveInXml(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                    xmls++;
                }
                ZipEntry o = new ZipEntry(name);
                if (name.equals("resources.arsc") || e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                } else {
                    o.setMethod(ZipEntry.DEFLATED);
                }
                if (e.getTime() != -1) {
                    o.setTime(e.getTime());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        if (arscs != 1) {
            throw new IOException("expected one resources.arsc, found " + arscs);
        }
        try (FileOutputStream f = new FileOutputStream(args[1])) {
            result.writeTo(f);
        }
        System.out.println("moved type 0x" + Integer.toHexString(FROM) + " to 0x0" + TO + " in resources.arsc and " + xmls + " XML files");
    }

    static int moveRef(int ref) {
        if ((ref >>> 24) == PKG && ((ref >>> 16) & 0xff) == FROM) {
            return (ref & 0xff00ffff) | (TO << 16);
        }
        return ref;
    }

    /** Res_value at offset p: size u16, res0 u8, dataType u8, data u32. */
    static void moveValue(ByteBuffer b, int p) {
        if ((b.get(p + 3) & 0xff) == TYPE_REFERENCE) {
            b.putInt(p + 4, moveRef(b.getInt(p + 4)));
        }
    }

    static void moveInTable(ByteBuffer b) throws IOException {
        if (b.getShort(0) != 0x0002) {
            throw new IOException("not a resource table");
        }
        int pos = b.getShort(2) & 0xffff, end = b.getInt(4);
        boolean found = false;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200 && b.getInt(pos + 8) == PKG) {
                movePackage(b, pos);
                found = true;
            }
            pos += size;
        }
        if (!found) {
            throw new IOException("no package 0x7f");
        }
    }

    static void movePackage(ByteBuffer b, int pkg) throws IOException {
        int headerSize = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        swapTypeNames(b, typeStrings);
        int pos = pkg + headerSize, end = pkg + size;
        int moved = 0;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, csize = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                if (id == TO) {
                    throw new IOException("type 0x01 is not free");
                }
                if (id == FROM) {
                    b.put(pos + 8, (byte) TO);
                    moved++;
                }
            }
            if (type == 0x0201) {
                moveTypeEntries(b, pos, hsize);
            }
            pos += csize;
        }
        if (moved == 0) {
            throw new IOException("no type 0x0c in the package");
        }
    }

    /** The type-name pool holds one name per type slot; aapt shares one "<empty>" string between free slots. */
    static void swapTypeNames(ByteBuffer b, int pool) throws IOException {
        if (b.getShort(pool) != 0x0001) {
            throw new IOException("type strings are not a string pool");
        }
        int count = b.getInt(pool + 8);
        if (count < FROM) {
            throw new IOException("type string pool has " + count + " entries");
        }
        int offsets = pool + (b.getShort(pool + 2) & 0xffff);
        int a = offsets + 4 * (TO - 1), c = offsets + 4 * (FROM - 1);
        int t = b.getInt(a);
        b.putInt(a, b.getInt(c));
        b.putInt(c, t);
    }

    static void moveTypeEntries(ByteBuffer b, int chunk, int hsize) {
        int entryCount = b.getInt(chunk + 12), entriesStart = chunk + b.getInt(chunk + 16);
        int offsets = chunk + hsize;
        for (int i = 0; i < entryCount; i++) {
            int off = b.getInt(offsets + 4 * i);
            if (off == -1) {
                continue;
            }
            int e = entriesStart + off;
            int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
            if ((flags & 0x0001) != 0) {
                b.putInt(e + 8, moveRef(b.getInt(e + 8)));
                int count = b.getInt(e + 12);
                int m = e + esize;
                for (int k = 0; k < count; k++, m += 12) {
                    b.putInt(m, moveRef(b.getInt(m)));
                    moveValue(b, m + 4);
                }
            } else {
                moveValue(b, e + esize);
            }
        }
    }

    static void moveInXml(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff, end = Math.min(b.getInt(4), b.limit());
        while (pos + 8 <= end) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (size <= 0) {
                break;
            }
            if (type == 0x0102) {
                int ext = pos + hsize;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++) {
                    moveValue(b, ext + attrStart + i * attrSize + 12);
                }
            }
            pos += size;
        }
    }
}

/*
 * Finds the ZIP end-of-central-directory record, reads the central directory offset from it,
 * checks the 24 bytes before that offset for the signing block's size and magic, then walks the
 * block's id-value pairs for the asked id. Every read goes through read, which decodes
 * little-endian as both formats need; any I/O or parse error is swallowed and gives null.
 */
package com.welbeno.android.common.config2;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads a value that the packaging step wrote into the APK Signing Block under a numeric id (for
 * example the channel JSON). A missing file, a file without a signing block or a missing id gives
 * null.
 */
public class ApkChannelReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static String readValue(String apkPath, int id) {
        if (apkPath == null) {
            return null;
        }
        File file = new File(apkPath);
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            long centralDirOffset = findCentralDirectoryOffset(apk);
            // Needs room for the 24-byte footer plus the block's leading 8-byte size.
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // The size counts the pairs, trailing size and magic but not the leading size: offset
            // 4096 and size 1000 give start 3088 and pairs from 3096 to 4072.
            long blockStart = centralDirOffset - blockSize - 8;
            ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
            // Each pair is an 8-byte length, a 4-byte id and length minus 4 value bytes; a length
            // overrunning the block gives null, and the first pair with the id wins.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (pairId == id) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        // The record may be followed by a comment of up to 0xffff bytes, so only that much tail is
        // searched, backwards from the end.
        int scan = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, fileSize - scan, scan);
        for (int i = scan - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                // The offset field sits at byte 16 of the record and is read as unsigned 32 bits.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

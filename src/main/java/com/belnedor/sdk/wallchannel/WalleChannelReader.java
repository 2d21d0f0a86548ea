/*
 * Reads the sales channel of the installed APK. It finds the ZIP End of Central Directory record
 * at the file's tail and takes the central directory offset from it. If an APK Signing Block sits
 * just before that offset, it walks the block's ID-value pairs until the channel ID turns up, then
 * parses that value as JSON. Every failure along the way ends as a null channel.
 */
package com.belnedor.sdk.wallchannel;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

/**
 * 读取写在 APK 签名块（APK Signing Block）里的渠道信息：id 为 0x71777777 的 JSON {"channel": ...}
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /** 渠道号，APK 没有写入渠道时为 null */
    public static String getChannel(Context context) {
        try {
            String json = readChannelBlock(new File(context.getApplicationInfo().sourceDir));
            // optString with a null fallback keeps a JSON without a channel key at null, and any
            // I/O or parse exception caught below also gives null.
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirOffset(file);
            // A value of -1 means no EOCD record was found; anything under 32 leaves no room for
            // the 8-byte size plus the 24-byte footer read next.
            if (centralDirOffset < 32) {
                return null;
            }
            // The footer is the block's trailing 8-byte size followed by its 16-byte magic.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, "US-ASCII"))) {
                return null;
            }
            // The stored size leaves out the leading size field. For example, size 4096 with the
            // directory at 100000 puts the pairs at 95904, spanning 4072 bytes up to the footer.
            long pairsStart = centralDirOffset - blockSize;
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                // Each pair's length counts the 4-byte ID plus the value.
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, "UTF-8");
                }
            }
            return null;
        }
    }

    /** 中央目录的偏移，从文件末尾向前找 End of Central Directory 记录 */
    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        // An EOCD record is 22 bytes plus a comment of at most 0xffff bytes, so the record must
        // start within this tail.
        int window = (int) Math.min(length, 0xffff + 22);
        ByteBuffer tail = read(file, length - window, window);
        for (int i = window - 22; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                // The central directory offset sits 16 bytes into the record; the mask reads it as
                // unsigned.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

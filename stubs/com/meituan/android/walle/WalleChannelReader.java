// Replacement for Walle's channel reader (not served by the registries): reads the channel that
// Walle writes into the APK signing block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {

    /** The id of the channel's entry in the APK signing block. */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String MAGIC = "APK Sig Block 42";

    /**
     * The channel written into the app's APK, or the default when it has none.
     */
    public static String getChannel(Context context, String defaultChannel) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readBlock(apk);
            if (json != null) {
                String channel = new JSONObject(json).optString("channel");
                if (!channel.isEmpty()) {
                    return channel;
                }
            }
        } catch (Exception ignored) {
        }
        return defaultChannel;
    }

    private static String readBlock(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        for (long eocd = length - EOCD_MIN_SIZE; eocd >= Math.max(0, length - EOCD_MIN_SIZE - 0xFFFF); eocd--) {
            apk.seek(eocd);
            if (Integer.reverseBytes(apk.readInt()) != 0x06054b50) {
                continue;
            }
            apk.seek(eocd + 16);
            long centralDirectory = Integer.toUnsignedLong(Integer.reverseBytes(apk.readInt()));
            if (centralDirectory < 24) {
                return null;
            }
            apk.seek(centralDirectory - 24);
            byte[] footer = new byte[24];
            apk.readFully(footer);
            ByteBuffer tail = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            long blockSize = tail.getLong(0);
            if (!MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            // The pairs follow the block's leading size field and end where its trailing size starts.
            apk.seek(centralDirectory - blockSize);
            byte[] pairs = new byte[(int) (blockSize - 24)];
            apk.readFully(pairs);
            ByteBuffer buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buffer.remaining() >= 12) {
                long pairLength = buffer.getLong();
                int id = buffer.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(pairs, buffer.position(), valueLength, StandardCharsets.UTF_8);
                }
                buffer.position(buffer.position() + valueLength);
            }
            return null;
        }
        return null;
    }
}

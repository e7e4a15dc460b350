/*
 * Implements DeviceCertContentInvoke by reading a certificate from the app's assets, reached
 * through the Application that the UtilFactory holds.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import site.leojay.yw.utils.mdid2.DeviceCertContentInvoke;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hands the device-identifier service the app's certificate.
 */
public class DeviceCertContent implements DeviceCertContentInvoke {

    private final UtilFactory utilFactory;

    public DeviceCertContent(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * The app's OAID certificate, "<package>.cert.pem" in its assets; "" when it has none.
     */
    @Override
    public String certContent() {
        String name = utilFactory.application().getPackageName() + ".cert.pem";
        // try-with-resources closes the asset stream on every path, and a missing asset throws an
        // IOException that the catch turns into "".
        try (InputStream in = utilFactory.application().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // `read` returns -1 at the end, and writing only `length` bytes stops a short last
            // chunk from adding stale buffer bytes. Example: 2500 bytes arrive as 1024, 1024 and
            // 452.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decoding once at the end keeps UTF-8 characters whole when their bytes fall on both
            // sides of a buffer boundary.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

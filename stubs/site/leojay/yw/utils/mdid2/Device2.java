// Stand-in for the device-identifier (OAID) service: not the real service.
package site.leojay.yw.utils.mdid2;

import android.app.Application;

/** The device-identifier client. This stand-in has no OAID provider behind it. */
public class Device2 {

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}

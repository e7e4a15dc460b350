// Stand-in for the device-identifier (OAID) service: not the real service.
package site.leojay.yw.utils.mdid2;

import android.app.Application;

/**
 * The device-identifier client. This stand-in has no OAID provider behind it: every request
 * answers with that error.
 */
public class Device2 {

    private Application application;
    private DeviceCertContentInvoke certContent;
    private ThrowableListener throwableListener;

    public void init(Application application) {
        this.application = application;
    }

    public void setCertContentInvoke(DeviceCertContentInvoke certContent) {
        this.certContent = certContent;
    }

    public void setThrowableListener(ThrowableListener throwableListener) {
        this.throwableListener = throwableListener;
    }

    public void getOaid(Application application, OaidListener listener, ThrowableListener errorListener) {
        DeviceException error = new DeviceException(DeviceException.ErrorType.NOT_SUPPORTED,
                "no OAID provider on this device");
        if (throwableListener != null) {
            throwableListener.onThrowable(error);
        }
        errorListener.onThrowable(error);
    }

    public interface OaidListener {
        void onOaid(String oaid);
    }

    public interface ThrowableListener {
        void onThrowable(Throwable throwable);
    }
}

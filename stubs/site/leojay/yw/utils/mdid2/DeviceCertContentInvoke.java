// Stand-in for the device-identifier (OAID) service: not the real service.
package site.leojay.yw.utils.mdid2;

/** Supplies the app's certificate for the OAID service. */
public interface DeviceCertContentInvoke {

    String certContent();
}

/*
 * STAND-IN for the licence server client (util.LicenseClient). The real licence server can't be
 * had and its address, protocol and message format are not in the recovered sources, so this
 * stand-in contacts nothing. It always refuses: every call answers "" (empty), which is what the
 * server answers when it grants nothing (no licence details). It never returns a key, so no
 * registration, surrender or status refresh succeeds and the app stays a demo.
 * Callers: lcReg.RegistrationTask (requestLicense, surrenderLicense) and
 * LicenseManager.LicenseCheckTask (requestLicenseStatus).
 */
package com.welvatix.smartplus.util;

public class LicenseClient {

    public LicenseClient() {
    }

    /** Registration request; the stand-in grants nothing. */
    public String requestLicense(String party, String city, String country, String deviceId, String regType, String extra, String product, String mobile) {
        return "";
    }

    /** Licence status refresh; the stand-in grants nothing. */
    public String requestLicenseStatus(String serial, String key, String holder, String deviceId, String startDate, String extra, String product, String productName) {
        return "";
    }

    /** Surrender request; the stand-in has no licence to take back. */
    public String surrenderLicense(String deviceId, String product, String mobile) {
        return "";
    }
}

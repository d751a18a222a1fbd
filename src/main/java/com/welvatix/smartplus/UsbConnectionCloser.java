package com.welvatix.smartplus;

/**
 * Closes the USB printer connection of a UsbConnectionService when it is made: the claimed
 * interface is released and the device connection closed. The service's threads create one after
 * each write and on failure.
 */
class UsbConnectionCloser {
    UsbConnectionCloser(UsbConnectionService service) {
        if (service.usbConnection != null) {
            if (service.usbInterface != null) {
                service.usbConnection.releaseInterface(service.usbInterface);
            }
            service.usbConnection.close();
        }
    }
}

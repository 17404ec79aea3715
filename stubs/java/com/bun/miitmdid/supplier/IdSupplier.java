// Plain stand-in for MSA OAID's IdSupplier (com.bun.miitmdid, vendor AAR, not served): device id, not supported.
package com.bun.miitmdid.supplier;

/** The device's advertising ids, handed to IIdentifierListener.OnSupport. */
public interface IdSupplier {
    String getOAID();

    String getAAID();

    void shutDown();
}

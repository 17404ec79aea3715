// Plain stand-in for MSA OAID's IIdentifierListener (com.bun.miitmdid, vendor AAR, not served).
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/** Receives the device ids once the SDK has them. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}

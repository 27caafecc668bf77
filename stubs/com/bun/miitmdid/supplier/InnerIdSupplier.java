/*
 * Stand-in for the OAID SDK's supplier interface, which no registry serves; its implementations
 * live in the vendor's native library.
 */
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface InnerIdSupplier {
    void a(SupplierListener listener);

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    boolean isSupported();

    void shutDown();

    boolean b();
}

/*
 * An ID supplier whose work is all native: Java only stores the Context in the constructor and
 * gives the fields their starting values, while every interface method and the static accessors
 * that take an instance are implemented outside Java.
 */
package com.bun.miitmdid.supplier.b;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

/**
 * Every method is native, so names and signatures here must match the native library exactly;
 * renaming a method or changing a parameter type makes the first call fail with
 * UnsatisfiedLinkError.
 */
public class a implements InnerIdSupplier {
    // Field names are kept as-is: they are read and written by the native implementation.
    private boolean f = false;
    /**
     * The four strings start empty and f starts false; no Java line writes them afterwards, so any
     * other value can come only from the native side.
     */
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "";
    private Context a;

    public a(Context context) {
        this.a = context;
    }

    static native Context access$2300(a supplier);

    static native String access$2800(a supplier, String value);

    static native boolean access$2900(a supplier, boolean value);

    static native String access$3000(a supplier);

    static native boolean access$3100(a supplier);

    /**
     * 统一回调
     * @param idSupplier 回调监听
     */
    @Override
    public native void a(SupplierListener idSupplier);

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();

    @Override
    public native boolean b();
}

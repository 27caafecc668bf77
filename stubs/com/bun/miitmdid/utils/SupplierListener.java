/*
 * Stand-in for the OAID SDK's listener type, which no registry serves. Nothing here calls it.
 */
package com.bun.miitmdid.utils;

public interface SupplierListener {
}

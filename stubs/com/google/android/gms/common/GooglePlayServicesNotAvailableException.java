/* Stand-in for Play services' error: Play services is not on the device. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}

// Stand-in for Google Play services' GooglePlayServicesNotAvailableException
// (com.google.android.gms.common), declared by AdvertisingIdClient.getAdvertisingIdInfo.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}

// Stand-in for Google Play services' GooglePlayServicesRepairableException
// (com.google.android.gms.common), declared by AdvertisingIdClient.getAdvertisingIdInfo.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

// Stand-in for Google Play services' API client (a sign-in service, not rebuilt here): only the
// type, which HotelActivity declares a field of.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}

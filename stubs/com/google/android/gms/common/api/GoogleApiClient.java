// Stand-in for Google Play services' API client, which the app holds only as a field type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}

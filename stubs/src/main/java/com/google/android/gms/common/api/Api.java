// Stand-in for Google Play services' API key type (the service is not here): it only names the
// API that a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}

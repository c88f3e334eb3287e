// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what Nuevo names.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

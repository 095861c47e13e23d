/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ads. */
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real interface declares getAdapterStatusMap.
 */
public interface InitializationStatus {
}

// Stand-in for Google's Mobile Ads SDK, which no registry here serves: it reaches no server and
// checks no ad unit id. Like the real SDK it answers after the call has returned, on the main thread.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}

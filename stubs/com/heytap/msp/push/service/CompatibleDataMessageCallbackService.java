// Stand-in for the OPPO (HeyTap) push SDK in this JVM build, which cannot reach the push servers:
// written from the app's callers, not from the real library.
package com.heytap.msp.push.service;

/** The same delivery as DataMessageCallbackService, for the older push service. */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}

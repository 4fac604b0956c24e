/*
 * A HostnameVerifier object that can be installed wherever one is required while keeping the
 * platform's own check.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Returns whatever the platform default verifier decides. No host is accepted unconditionally
 * here.
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {
  /**
   * The default is looked up on each call, not cached, so whatever verifier is the default at call
   * time decides.
   */
  @Override
  public boolean verify(String hostname, SSLSession session) {
    // Delegates to the platform's standard hostname check
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}

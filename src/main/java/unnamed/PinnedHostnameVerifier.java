package unnamed;

import com.loc.ar;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PinnedHostnameVerifier implements HostnameVerifier {

	final ar owner;
	
	public PinnedHostnameVerifier(ar r) {
		owner = r;
	}

	public boolean verify(String s, SSLSession sslsession) {
		HostnameVerifier hostnameverifier = HttpsURLConnection
				.getDefaultHostnameVerifier();
		return hostnameverifier.verify("*.amap.com", sslsession);
	}
}

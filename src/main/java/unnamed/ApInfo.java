/*
 * Mutable record of one access-point reading. The used lengths of the 100-byte mac and ssid
 * buffers are kept in macLength and ssidLength.
 */
package unnamed;

import java.io.Serializable;

public final class ApInfo implements Serializable {
	
  public byte macLength = 0;
  public byte[] mac = new byte[100];
  public double latitude = 0.0D;
  public int rssi = 0;
  public int timestamp = 0;
  public double longitude = 0.0D;
  public byte channel = 0;

  public byte ssidLength = 0;
  public byte[] ssid = new byte[100];

  public byte signalType = 0;
}

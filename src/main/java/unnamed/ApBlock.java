/*
 * Writes a group of access-point readings to a DataOutputStream: a version byte (3), the count
 * byte, then each ApInfo in list order. The count is written as stored and is not derived from the
 * list. The method returns false if the stream throws an IOException.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public final class ApBlock implements Serializable {
	
  private byte version = 3;
  
  public byte count = 0;
  public ArrayList apInfos = new ArrayList();

  protected final Boolean write(DataOutputStream outputStream)
  {
    try
    {
      // The field order below is the wire format. Reordering these writes changes what a reader of
      // the stream sees.
      outputStream.writeByte(version);

      outputStream.writeByte(count);

      for (int i = 0; i < apInfos.size(); i++) {
        ApInfo info = (ApInfo)apInfos.get(i);
        outputStream.writeByte(info.macLength);
        // The buffer length is always macLength. At most that many bytes are copied, and the rest
        // stays zero. For example, macLength 6 writes 6 bytes from the 100-byte array.
        byte[] mac = new byte[info.macLength];
        System.arraycopy(info.mac, 0, mac, 0, 
          (int)info.macLength >= info.mac.length ? info.mac.length : 
          (int)info.macLength);
        outputStream.write(mac);
        outputStream.writeDouble(info.latitude);
        outputStream.writeInt(info.rssi);
        outputStream.writeInt(info.timestamp);
        outputStream.writeDouble(info.longitude);
        outputStream.writeByte(info.channel);
        outputStream.writeByte(info.ssidLength);
        byte[] ssid = new byte[info.ssidLength];
        System.arraycopy(info.ssid, 0, ssid, 0, 
          (int)info.ssidLength >= info.ssid.length ? info.ssid.length : 
          (int)info.ssidLength);
        outputStream.write(ssid);
        outputStream.writeByte(info.signalType);
      }
    }
    catch (IOException e)
    {
      // Bytes written before the failure remain in the stream.
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(true);
  }
}

/*
 * Serializes one sensor reading as version byte 4 followed by its fields in declaration order.
 * That comes to 18 bytes in total. The method returns false if the stream throws an IOException.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class SensorBlock implements Serializable {
	
  private byte version = 4;
  public int timestamp = 0;
  public int sensorValue = 0;
  public short sensorType = 0;
  public short accuracy = 0;
  public int elapsed = 0;
  public byte status = 0;

  protected final Boolean write(DataOutputStream outputStream)
  {
    try
    {
      // This write order defines the record layout, so changing it changes what a reader decodes.
      outputStream.writeByte(version);
      outputStream.writeInt(timestamp);
      outputStream.writeInt(sensorValue);
      outputStream.writeShort(sensorType);
      outputStream.writeShort(accuracy);
      outputStream.writeInt(elapsed);
      outputStream.writeByte(status);
    }
    catch (IOException e)
    {
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(true);
  }
}

/*
 * Serializes one base-station reading as a fixed 41-byte big-endian record. That is version byte
 * 1, five ints (20 bytes), a short (2), two flag bytes (2) and two longs (16).
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class BaseBlock implements Serializable {
	
	  private byte version = 1;
	  
	  public int systemId = 0;
	  public int networkId = 0;
	  public int baseStationId = 0;
	  public int signalDbm = 0;
	  public int ecIo = 0;
	  public short pnOffset = 0;
	  public byte flagA = 0;
	  public byte flagB = 0;
	  public long latitude = 0L;
	  public long longitude = 0L;

	  protected final Boolean write(DataOutputStream outputStream)
	  {
	    // A null stream yields false instead of throwing.
	    if (outputStream == null)
	    {
	      return Boolean.valueOf(false);
	    }
	    try
	    {
	      outputStream.writeByte(version);

	      outputStream.writeInt(systemId);
	      outputStream.writeInt(networkId);
	      outputStream.writeInt(baseStationId);
	      outputStream.writeInt(signalDbm);
	      outputStream.writeInt(ecIo);

	      outputStream.writeShort(pnOffset);

	      outputStream.writeByte(flagA);
	      outputStream.writeByte(flagB);

	      outputStream.writeLong(latitude);
	      outputStream.writeLong(longitude);
	    }
	    catch (IOException e)
	    {
	      // Any IOException yields false. Bytes already written stay in the stream, so the record
	      // may be partial.
	      return Boolean.valueOf(false);
	    }
	    return Boolean.valueOf(true);
	  }
}

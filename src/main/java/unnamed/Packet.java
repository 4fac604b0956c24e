package unnamed;

import com.loc.ci;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据的头部，包含所有数据
 * 
 */
public final class Packet implements Serializable
{
  private byte header = 41;
  private short length = 0;

  public byte[] sessionId = new byte[16];
  public byte[] appKey = new byte[16];
  public byte[] nonce = new byte[16];

  public short version = 0;
  public short flags = 0;
  public byte type = 0;
  public byte[] signature = new byte[16];
  public byte[] token = new byte[32];
  public short entryCount = 0;
  public ArrayList entries = new ArrayList();

  private Boolean write(DataOutputStream dsm)
  {
    Boolean success = Boolean.valueOf(true);
    try {
      ByteArrayOutputStream bsm = new ByteArrayOutputStream();
      DataOutputStream dm = new DataOutputStream(bsm);
      dm.flush();

      dm.write(sessionId);
      dm.write(appKey);
      dm.write(nonce);

      dm.writeShort(version);
      dm.writeShort(flags);
      dm.writeByte(type);

      signature[(signature.length - 1)] = 0;
      byte[] lsig = ci.a(signature, signature.length);
      dm.write(lsig);

      token[(token.length - 1)] = 0;
      byte[] tk = ci.a(token, token.length);
      dm.write(tk);

      dm.writeShort(entryCount);

      for (short i = 0; i < entryCount; i = (short)(i + 1)) {
        ByteArrayOutputStream bse = new ByteArrayOutputStream();
        DataOutputStream dse = new DataOutputStream(bse);
        dse.flush();
        PayloadEntry entry = (PayloadEntry)this.entries.get(i);

        if ((entry.baseBlock != null) && 
          (!entry.baseBlock.write(dse).booleanValue())) {
          success = Boolean.valueOf(false);
        }

        if ((entry.dataBlock != null) && 
          (!entry.dataBlock.write(dse).booleanValue())) {
          success = Boolean.valueOf(false);
        }

        if ((entry.sensorBlock != null) && 
          (!entry.sensorBlock.write(dse).booleanValue())) {
          success = Boolean.valueOf(false);
        }

        if ((entry.cellBlock != null) && 
          (!entry.cellBlock.write(dse).booleanValue())) {
          success = Boolean.valueOf(false);
        }

        if ((entry.apBlock != null) && 
          (!entry.apBlock.write(dse).booleanValue())) {
          success = Boolean.valueOf(false);
        }

        entry.length = (short)(bse.size() + 4);
        dm.writeShort(entry.length);
        dm.writeInt(entry.id);
        dm.write(bse.toByteArray());
      }

      this.length = (short)bsm.size();
      dsm.writeByte(this.header);
      dsm.writeShort(this.length);
      dsm.write(bsm.toByteArray());
    } catch (IOException e) {
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(true);
  }

  public final byte[] toBytes()
  {
    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    write(new DataOutputStream(bs));
    return bs.toByteArray();
  }
}

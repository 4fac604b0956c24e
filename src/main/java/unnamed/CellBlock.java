package unnamed;

import com.loc.ci;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public final class CellBlock implements Serializable {
	
  private byte version = 8;
  
  public byte count = 0;
  public ArrayList cellInfos = new ArrayList();

  protected final Boolean write(DataOutputStream outputStream)
  {
    try
    {
      outputStream.writeByte(version);

      outputStream.writeByte(count);

      for (int i = 0; i < count; i++) {
        CellInfo cell = (CellInfo)cellInfos.get(i);
        byte[] ident = cell.identifier;
        outputStream.write(ident);

        outputStream.writeShort(cell.code);

        byte[] sig = ci.a(cell.signature, cell.signature.length);
        outputStream.write(sig);
      }
    }
    catch (IOException e)
    {
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(true);
  }
}

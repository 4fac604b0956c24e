/*
 * Plain holder for a 16-byte identifier, a short code and a 32-byte signature.
 */
package unnamed;

import java.io.Serializable;

public final class CellInfo implements Serializable {
	
  public byte[] identifier = new byte[16];
  public short code = 0;
  public byte[] signature = new byte[32];
}

/*
 * Plain holder for a short type, an int time and a flag byte.
 */
package unnamed;

import java.io.Serializable;

public final class Record implements Serializable
{
  public short type = 0;
  public int time = 0;
  public byte flag = 0;
}

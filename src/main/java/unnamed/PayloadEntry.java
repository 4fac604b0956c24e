package unnamed;

import java.io.Serializable;

/**
 * 数据的所有信息。
 * 
 */

public final class PayloadEntry implements Serializable {

	protected short length = 0;
	public int id = 0;
	public BaseBlock baseBlock = null;
	public DataBlock dataBlock = null;
	public SensorBlock sensorBlock = null;
	public CellBlock cellBlock = null;		  
	public ApBlock apBlock = null;
}

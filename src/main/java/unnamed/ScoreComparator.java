package unnamed;

import com.loc.bl;
import com.loc.bm;

import java.util.Comparator;

/**
 * 按 b() 的值降序排序
 * 
 */

public class ScoreComparator implements Comparator{
	
	final bm owner;
	
	public ScoreComparator(bm bm) {
		owner = bm;
	}

	public int compare(Object lhs, Object rhs) {
		return compareScore((bl)lhs, (bl)rhs);
	}

    public int compareScore(bl first, bl second)
    {
    	return second.b() - first.b();
    }
}

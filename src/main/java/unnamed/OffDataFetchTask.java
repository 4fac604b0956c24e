package unnamed;

import com.loc.aw;
import com.loc.bd;
import com.loc.bk;
import com.loc.bl;
import com.loc.bm;
import com.loc.bw;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

public class OffDataFetchTask extends TimerTask {

	final aw owner;
	
    public OffDataFetchTask(aw aw) {
		owner = aw;
	}

	@Override  
    public void run() {  
    	if(bd.a[1] > 2000){
    		aw.i(owner);
    		return;
    	}
    	
    	Thread.currentThread().setPriority(1);
		boolean flag = false;
		if (bw.a(aw.j(owner), "fetchoffdatamobile")) {
            try {
            	if ("1".equals(aw.j(owner).getString("fetchoffdatamobile"))) {
                    flag = true;
				}
            } catch (Exception e) {
                flag = false;
            }  			
		}
		
		ArrayList<bl> dataList = bm.a().b();
		if (dataList != null) {
			int size = dataList.size();
			if (size > 0) {
				if (aw.k(owner) == null)
                    aw.a(owner, owner.b(true));
				int count = 0;
				// 最多处理前 20 项
				while(count < size && count < 20) {
                    bl dwnNode = dataList.get(count);
					bd.a(aw.l(owner), aw.k(owner), dwnNode.a(), 1, 0, !flag, true);
                    count += 1;
				}
			}
		}
		
		aw.m(owner);
		
        try {
			ArrayList<String> uncachedRccList = bk.a().b(aw.l(owner), 1);
			if (uncachedRccList != null && uncachedRccList.size() > 0) {
                Iterator it = uncachedRccList.iterator();
                while(it.hasNext()){
                    bd.a(aw.k(owner), (String)it.next(), 1, 0);
                }
			}
		} catch (Exception e) {
			// Intentionally empty block
		}
    }
}

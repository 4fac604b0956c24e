package unnamed;

import com.loc.aw;
import com.loc.bw;

import java.util.TimerTask;

public class LocationTimerTask extends TimerTask {
	
	final aw owner;
	final int mode;
	
	public LocationTimerTask(aw aw, int i) {
		owner = aw;
        mode = i;
	}

    @Override  
    public void run() {  
        // 降低线程优先级；距 aw 记录的时间不足 10 秒时跳过
    	Thread.currentThread().setPriority(1);
        if (bw.b() - aw.g(owner) >= 10000L) {
            if (aw.f(owner)) {
                aw.a(owner, mode);
            } else {
                aw.h(owner);
            }
        }
    }
}

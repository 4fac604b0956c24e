package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.loc.a;

public class MessengerConnection implements ServiceConnection {

	final a owner;
	
    public MessengerConnection(a a) {
		owner = a;
	}
    
	@Override
    public void onServiceDisconnected(ComponentName componentname) {        
        owner.h = null;
    }

	@Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // 保存服务端的 Messenger
        owner.h = new Messenger(ibinder);
    }
}

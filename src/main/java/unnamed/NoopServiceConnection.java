package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.loc.ax;

public class NoopServiceConnection  implements ServiceConnection {

	final ax owner;
	
    public NoopServiceConnection(ax ax) {
		owner = ax;
	}

	@Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
    }

	@Override
    public void onServiceDisconnected(ComponentName componentname) {
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.loc.ax;
import com.loc.k;

public class BindConnection implements ServiceConnection {
	
	final ax owner;
	final ax.a callback;
	
	public BindConnection(ax ax, ax.a a) {
		owner = ax;
		callback = a;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		ax.a(owner, k.a.a(service));
		callback.a(0);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		ax.a(owner, null);
	}
	
}

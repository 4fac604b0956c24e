package unnamed;

import android.location.GpsStatus;
import android.os.Looper;
import android.telephony.PhoneStateListener;

import com.loc.cl;

import java.util.Timer;

/**
 * 在自带 Looper 中注册监听的线程
 * 
 */

public final class LocatorThread extends Thread
{
  private cl owner;
  
  public LocatorThread(cl cl, String s)
  {
    super(s);
    owner = cl;
  }

  public final void run() {
    try {
      Looper.prepare();
      
      cl.a(owner, Looper.myLooper());
      cl.a(owner, new Timer());
      cl.a(owner, new CellListener(owner, (byte)0));
      cl.a(owner, (PhoneStateListener) cl.a(owner));
      cl.a(owner, new GpsListener(owner, (byte)0));
      try
      {
        cl.a(owner, (GpsStatus.NmeaListener) cl.b(owner));
      }
      catch (Exception e)
      {
      }
      Looper.loop();
    }
    catch (Exception e)
    {
    }
  }
}

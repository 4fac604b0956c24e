package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.loc.cl;

/**
 * 电信侦听
 * 
 */

public final class CellListener extends PhoneStateListener
{
  private cl owner;
	
  private CellListener(cl cl)
  {
	  owner = cl;
  }

  CellListener(cl cl, byte marker)
  {
	  this(cl);
  }

  public final void onCellLocationChanged(CellLocation cellLocation)
  {
    try {
	      cl.b(owner, System.currentTimeMillis());
	      cl.a(owner, cellLocation);
	      super.onCellLocationChanged(cellLocation);
    }
    catch (Exception exception) {
    }
  }

  public final void onServiceStateChanged(ServiceState serviceState)
  {
    try {
	      if (serviceState.getState() == 0) {
	    	cl.a(owner, true);
	        String[] mobileN = cl.a(cl.f(owner));
	        cl.a(owner, Integer.parseInt(mobileN[0]));
	        cl.b(owner, Integer.parseInt(mobileN[1]));
	      } else {
	    	cl.a(owner, false);
	      }
	      super.onServiceStateChanged(serviceState);
    } catch (Exception e) {
    }
  }

  public final void onSignalStrengthsChanged(SignalStrength signalStrength)
  {
    try
    {
      if (cl.g(owner))
    	  cl.c(owner, signalStrength.getCdmaDbm());
      else
      {
    	  cl.c(owner, signalStrength.getGsmSignalStrength());
    	  if (cl.h(owner)== 99) {
    		  cl.c(owner, -1);
    	  } else
    	  {
    		  cl.c(owner, -113 + 2 * cl.h(owner));
    	  }
      }

      super.onSignalStrengthsChanged(signalStrength);
    }
    catch (Exception e)
    {
    }
  }
}

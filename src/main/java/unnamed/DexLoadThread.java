package unnamed;

import android.content.Context;

/**
 * dex异步加载线程
 * 
 */

final class DexLoadThread extends Thread {
	final Context context;
	final String dexPath;
	final String optimizedDir;

	DexLoadThread(Context context, String dexPath, String optimizedDir) {
		this.context = context;
		this.dexPath = dexPath;
		this.optimizedDir = optimizedDir;
	}

	public void run() {
		try {
			// 异步安装dex
			PluginClassLoader.installDexFor(PluginClassLoader.instance, context, dexPath,
					optimizedDir);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

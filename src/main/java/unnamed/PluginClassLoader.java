package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.loc.aa;
import com.loc.ak;
import com.loc.al;
import com.loc.am;
import com.loc.s;
import com.loc.v;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PluginClassLoader extends ClassLoader {
	private final Context appContext;

	private PluginClassLoader(final Context context, final ClassLoader parent) {
		super(parent);
		appContext = context;
	}

	private final Map<String, Class<?>> loadedClasses = new HashMap<String, Class<?>>();
	private DexFile dexFile = null;
	private v config;
	public volatile boolean dexUsable = true;
	private String odexPath;
	static PluginClassLoader instance = null;

	// Lets DexLoadThread run the private install step
	static void installDexFor(final PluginClassLoader loader, final Context context,
			final String sourceDex, final String destDexDir) {
		loader.installDex(context, sourceDex, destDexDir);
	}

	public boolean isLoaded() {
		return dexFile != null;
	}

	private void closeAndClear() {
		closeDexFile();
		loadedClasses.clear();
	}

	private void closeDexFile() {
		try {
			if (dexFile != null) {
				dexFile.close();
			}
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	private void loadDexFile(final String sourceDex, final String outputPath) {
		try {
			loadedClasses.clear();
			closeDexFile();
			dexFile = DexFile.loadDex(sourceDex, outputPath, 0);
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	public static synchronized PluginClassLoader create(final Context context, final v config,
			final String dexPath, final String optimizedDir, final String reserved,
			final ClassLoader parent) {
		PluginClassLoader result = null;

		if ((TextUtils.isEmpty(dexPath)) || (TextUtils.isEmpty(optimizedDir))) {
			result = null;
		} else {
			com.loc.aj.a(context, config);
			final File fdex = new File(dexPath);
			if (!fdex.exists()) {
				DexUtils.onDexMissing(context, config.a(), config.b());
				result = null;
			} else {
				if (instance == null) {
					new Date().getTime();
					try {

						instance = new PluginClassLoader(context.getApplicationContext(),
								parent);
						instance.config = config;
						final String str = optimizedDir + File.separator
								+ DexUtils.odexFileName(fdex.getName());
						instance.loadDexFile(dexPath, str);
					} catch (final Throwable e) {
						e.printStackTrace();
					}
					new Date().getTime();
					new DexLoadThread(context, dexPath, optimizedDir).start();
				}
				result = instance;
			}
		}
		return result;
	}

	public static synchronized void reload(final Context context, final v config,
			final String dexPath, final String optimizedDir, final String reserved,
			final ClassLoader parent) {
		if ((!TextUtils.isEmpty(dexPath)) && (!TextUtils.isEmpty(optimizedDir))) {
			com.loc.aj.a(context, config);
			try {
				final File fdex = new File(dexPath);
				if (!fdex.exists()) {
					DexUtils.onDexMissing(context, config.a(), config.b());
				} else {
					if (instance != null) {
						instance.closeAndClear();
					}
					instance = new PluginClassLoader(context.getApplicationContext(),
							parent);
					instance.config = config;
					instance.installDex(context, dexPath, optimizedDir);
					final String destOdexPath = optimizedDir + File.separator
							+ DexUtils.odexFileName(fdex.getName());
					instance.loadDexFile(dexPath, destOdexPath);
				}
			} catch (final Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private boolean checkInstalled(final aa dexDB, final v config,
			final String dexPath) {
		return DexUtils.isRecordValid(dexDB,
				DexUtils.dexFileName(config.a(), config.b()), dexPath,
				config);
	}

	private boolean checkOdex(final aa dexDB, final String odexName,
			final String recordedOdex) {
		boolean result = true;
		final String destOdexPath = DexUtils.odexFilePath(appContext, odexName);
		if (DexUtils.isRecordValid(dexDB, odexName, destOdexPath,
				config)) {
			result = true;
		} else if (DexUtils.RecordStore.query(dexDB, odexName) != null) {
			result = false;
		} else {
			if (!TextUtils.isEmpty(odexPath))
				DexUtils.RecordStore.save(
						dexDB,
						new am.a(odexName,
								s.a(destOdexPath),
								config.a(),
								config.b(), recordedOdex)
								.a("useodex").a(),
						al.b(odexName));
		}
		return result;
	}

	private void loadOdexInfo(final aa dexDB, final String dexName) {
		final am queryResult = DexUtils.RecordStore.query(dexDB, dexName);
		if (queryResult != null)
			odexPath = queryResult.e();
	}

	private void installDex(final Context context, final String sourceDex,
			final String destDexDir) {
		new Date().getTime();
		try {
			final aa dexDB = new aa(context,
					ak.c());
			final File dexFile = new File(sourceDex);
			loadOdexInfo(dexDB, dexFile.getName());
			if (!checkInstalled(dexDB, config,
					dexFile.getAbsolutePath())) {
				dexUsable = false;
				DexUtils.clearRecord(appContext, dexDB, dexFile.getName());
				final String realOdexPath = DexUtils.rebuildDex(appContext, dexDB, config);
				if (!TextUtils.isEmpty(realOdexPath)) {
					odexPath = realOdexPath;
					final String destOdexPath = destDexDir + File.separator
							+ DexUtils.odexFileName(dexFile.getName());
					loadDexFile(sourceDex, destOdexPath);
					dexUsable = true;
				}
			}
			if (!dexFile.exists())
				return;

			final String odexPath = destDexDir + File.separator
					+ DexUtils.odexFileName(dexFile.getName());
			final File odexFile = new File(odexPath);
			if (!odexFile.exists()) {
				loadDexFile(sourceDex, destDexDir + File.separator
						+ DexUtils.odexFileName(dexFile.getName()));
				instance.saveOdex(odexFile, odexPath, this.odexPath,
						dexDB);
			} else if (!checkOdex(dexDB,
					DexUtils.odexFileName(dexFile.getName()), this.odexPath)) {
				loadDexFile(sourceDex, destDexDir + File.separator
						+ DexUtils.odexFileName(dexFile.getName()));
				saveOdex(odexFile, odexPath, this.odexPath,
						dexDB);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		new Date().getTime();
	}

	private void saveOdex(final File file, String odexFilePath,
			final String recordedOdex, final aa dexDB) {
		if (!TextUtils.isEmpty(odexPath)) {
			odexFilePath = s.a(odexFilePath);
			final String str = file.getName();
			DexUtils.RecordStore.save(dexDB,
					new am.a(str, odexFilePath,
							config.a(), config.b(), recordedOdex).a("useodex")
							.a(), al.b(str));
		}
	}

	@Override
	protected Class<?> findClass(final String name) throws ClassNotFoundException {
		Class<?> loadedClass;
		try {
			if (dexFile == null) {
				throw new ClassNotFoundException(name);
			}
			loadedClass = (Class) this.loadedClasses.get(name);
			if (loadedClass == null) {
				loadedClass = this.dexFile.loadClass(name, this);
				loadedClasses.put(name, loadedClass);
				if (loadedClass == null) {
					throw new ClassNotFoundException(name);
				}
			}
		} catch (final Throwable e) {
			e.printStackTrace();
			throw new ClassNotFoundException(name);
		}

		return loadedClass;
	}
}

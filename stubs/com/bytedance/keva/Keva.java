// Stand-in for the Keva key-value storage SDK (com.bytedance.keva.Keva): a real key-value store,
// one SharedPreferences file per repo name. Subclasses (EncryptedKeva) override every member.
package com.bytedance.keva;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class Keva {

  public interface OnChangeListener {
    void onChanged(Keva keva, String key);
  }

  private static final Map<String, Keva> repos = new HashMap<>();

  protected Keva() {
  }

  public static Keva getRepo(String name) {
    return getRepo(name, 0);
  }

  public static Keva getRepo(String name, int mode) {
    return getRepoFromSp(null, name, mode);
  }

  /**
   * A null context falls back to the running application's context.
   */
  public static Keva getRepoFromSp(Context context, String name, int mode) {
    synchronized (repos) {
      Keva repo = repos.get(name);
      if (repo == null) {
        Context ctx = context != null ? context.getApplicationContext() : currentApplication();
        if (ctx == null) {
          // a base context still being attached has no application context yet
          ctx = context;
        }
        if (ctx == null) {
          throw new IllegalStateException("Keva: no context to open " + name);
        }
        // The mode argument is not used here: each repo is a MODE_PRIVATE SharedPreferences file
        // cached by name alone, so a later call with another mode gets the repo first opened under
        // that name, whereas the Keva SDK takes mode as the repo's process mode (single- or
        // multi-process).
        repo = new SpKeva(name, ctx.getSharedPreferences(name, Context.MODE_PRIVATE));
        repos.put(name, repo);
      }
      return repo;
    }
  }

  @SuppressLint("PrivateApi")
  private static Context currentApplication() {
    try {
      return (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (Exception e) {
      return null;
    }
  }

  public abstract String name();

  public abstract void registerChangeListener(OnChangeListener onChangeListener);

  public abstract void unRegisterChangeListener(OnChangeListener onChangeListener);

  public abstract void storeFloat(String key, float value);

  public abstract void storeBoolean(String key, boolean value);

  public abstract void storeInt(String key, int value);

  public abstract void storeString(String key, String value);

  public abstract void storeBytes(String key, byte[] value);

  public abstract void storeBytesJustDisk(String key, byte[] value);

  public abstract void storeStringSet(String key, Set<String> values);

  public abstract void storeStringSetJustDisk(String key, Set<String> values);

  public abstract void storeStringArray(String key, String[] values);

  public abstract void storeStringArrayJustDisk(String key, String[] values);

  public abstract void storeStringJustDisk(String key, String value);

  public abstract void storeLong(String key, long value);

  public abstract void storeDouble(String key, double value);

  public abstract void erase(String key);

  public abstract void clear();

  public abstract void dump();

  public abstract int count();

  public abstract int calculateSize();

  public abstract Map<String, ?> getAll();

  public abstract byte[] getBytes(String key, byte[] defaultValue);

  public abstract byte[] getBytesJustDisk(String key, byte[] defaultValue);

  public abstract String getString(String key, String defaultValue);

  public abstract String[] getStringArray(String key, String[] defaultValues);

  public abstract String[] getStringArrayJustDisk(String key, String[] defaultValues);

  public abstract String getStringJustDisk(String key, String defaultValue);

  public abstract Set<String> getStringSet(String key, Set<String> defaultValues);

  public abstract Set<String> getStringSetJustDisk(String key, Set<String> defaultValues);

  public abstract int getInt(String key, int defaultValue);

  public abstract long getLong(String key, long defaultValue);

  public abstract float getFloat(String key, float defaultValue);

  public abstract boolean getBoolean(String key, boolean defaultValue);

  public abstract double getDouble(String key, double defaultValue);

  public abstract boolean contains(String key);

  /** The repo over one SharedPreferences file. Values of the wrong type read as the default. */
  private static final class SpKeva extends Keva {
    private final String name;
    private final SharedPreferences sp;
    private final Set<OnChangeListener> listeners = new HashSet<>();
    private final SharedPreferences.OnSharedPreferenceChangeListener spListener =
        (prefs, key) -> {
          synchronized (listeners) {
            for (OnChangeListener l : listeners) {
              l.onChanged(this, key);
            }
          }
        };

    SpKeva(String name, SharedPreferences sp) {
      this.name = name;
      this.sp = sp;
      sp.registerOnSharedPreferenceChangeListener(spListener);
    }

    @Override public String name() { return name; }

    @Override public void registerChangeListener(OnChangeListener l) {
      synchronized (listeners) { listeners.add(l); }
    }

    @Override public void unRegisterChangeListener(OnChangeListener l) {
      synchronized (listeners) { listeners.remove(l); }
    }

    @Override public void storeFloat(String key, float value) { sp.edit().putFloat(key, value).apply(); }

    @Override public void storeBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

    @Override public void storeInt(String key, int value) { sp.edit().putInt(key, value).apply(); }

    @Override public void storeString(String key, String value) { sp.edit().putString(key, value).apply(); }

    @Override public void storeBytes(String key, byte[] value) {
      sp.edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    @Override public void storeBytesJustDisk(String key, byte[] value) { storeBytes(key, value); }

    @Override public void storeStringSet(String key, Set<String> values) { sp.edit().putStringSet(key, values).apply(); }

    @Override public void storeStringSetJustDisk(String key, Set<String> values) { storeStringSet(key, values); }

    @Override public void storeStringArray(String key, String[] values) {
      if (values == null) {
        erase(key);
        return;
      }
      JSONArray array = new JSONArray();
      for (String v : values) {
        array.put(v);
      }
      sp.edit().putString(key, array.toString()).apply();
    }

    @Override public void storeStringArrayJustDisk(String key, String[] values) { storeStringArray(key, values); }

    @Override public void storeStringJustDisk(String key, String value) { storeString(key, value); }

    @Override public void storeLong(String key, long value) { sp.edit().putLong(key, value).apply(); }

    @Override public void storeDouble(String key, double value) {
      sp.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    @Override public void erase(String key) { sp.edit().remove(key).apply(); }

    @Override public void clear() { sp.edit().clear().apply(); }

    @Override public void dump() { Log.d("Keva", name + " " + sp.getAll()); }

    @Override public int count() { return sp.getAll().size(); }

    @Override public int calculateSize() {
      int size = 0;
      for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
        size += e.getKey().length() + String.valueOf(e.getValue()).length();
      }
      return size;
    }

    @Override public Map<String, ?> getAll() { return sp.getAll(); }

    @Override public byte[] getBytes(String key, byte[] defaultValue) {
      String s = getString(key, null);
      return s == null ? defaultValue : Base64.decode(s, Base64.NO_WRAP);
    }

    @Override public byte[] getBytesJustDisk(String key, byte[] defaultValue) { return getBytes(key, defaultValue); }

    @Override public String getString(String key, String defaultValue) {
      try {
        return sp.getString(key, defaultValue);
      } catch (ClassCastException e) {
        return defaultValue;
      }
    }

    @Override public String[] getStringArray(String key, String[] defaultValues) {
      String s = getString(key, null);
      if (s == null) {
        return defaultValues;
      }
      try {
        JSONArray array = new JSONArray(s);
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
          values[i] = array.isNull(i) ? null : array.getString(i);
        }
        return values;
      } catch (JSONException e) {
        return defaultValues;
      }
    }

    @Override public String[] getStringArrayJustDisk(String key, String[] defaultValues) {
      return getStringArray(key, defaultValues);
    }

    @Override public String getStringJustDisk(String key, String defaultValue) { return getString(key, defaultValue); }

    @Override public Set<String> getStringSet(String key, Set<String> defaultValues) {
      try {
        return sp.getStringSet(key, defaultValues);
      } catch (ClassCastException e) {
        return defaultValues;
      }
    }

    @Override public Set<String> getStringSetJustDisk(String key, Set<String> defaultValues) {
      return getStringSet(key, defaultValues);
    }

    @Override public int getInt(String key, int defaultValue) {
      try {
        return sp.getInt(key, defaultValue);
      } catch (ClassCastException e) {
        return defaultValue;
      }
    }

    @Override public long getLong(String key, long defaultValue) {
      try {
        return sp.getLong(key, defaultValue);
      } catch (ClassCastException e) {
        return defaultValue;
      }
    }

    @Override public float getFloat(String key, float defaultValue) {
      try {
        return sp.getFloat(key, defaultValue);
      } catch (ClassCastException e) {
        return defaultValue;
      }
    }

    @Override public boolean getBoolean(String key, boolean defaultValue) {
      try {
        return sp.getBoolean(key, defaultValue);
      } catch (ClassCastException e) {
        return defaultValue;
      }
    }

    @Override public double getDouble(String key, double defaultValue) {
      if (!sp.contains(key)) {
        return defaultValue;
      }
      try {
        return Double.longBitsToDouble(sp.getLong(key, 0L));
      } catch (ClassCastException e) {
        return defaultValue;
      }
    }

    @Override public boolean contains(String key) { return sp.contains(key); }
  }
}

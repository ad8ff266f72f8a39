/*
 * Wraps another Keva repository, and every key and string value it hands to that repository is
 * AES-encrypted and Base64-encoded. The constructor picks the delegate repo, derives a lookup name
 * from the package name and the configured version, and then loads or creates a random AES key
 * under that name, either inside the delegate or in the shared "maya_sp" repo. Numeric and boolean
 * stores turn the value into a string first, so everything lands as an encrypted string; the typed
 * getters decrypt and parse, falling back to the caller's default. PersistenceConfig.init must run
 * first, since the context, mode, version and reporter come from it.
 */
package my.maya.android.sdk.libpersistence_maya.encrypt;

import android.content.Context;
import android.util.Base64;

import com.bytedance.keva.Keva;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import my.maya.android.sdk.libpersistence_maya.PersistenceConfig;

public class EncryptedKeva extends Keva {

  private static final String TAG = EncryptedKeva.class.getSimpleName();
  /**
   * Receives only encrypted keys; string values are encrypted as well, but byte arrays are stored
   * as given.
   */
  private Keva delegate;
  /**
   * Raw AES key bytes decoded from the stored Base64 text; every encrypt and decrypt call uses
   * them.
   */
  private byte[] key;

  public EncryptedKeva(String name, boolean synchronous)
      throws Exception {
    // When synchronous is true the repo is built from SharedPreferences in private mode; otherwise
    // it is opened by name.
    if (synchronous) {
      delegate = Keva.getRepoFromSp(PersistenceConfig.getContext(), name, Context.MODE_PRIVATE);
    } else {
      delegate = Keva.getRepo(name);
    }
    try {
      // The derived name is identical for every repo of one app and version. In the "maya_sp" mode
      // this means all instances share a single AES key, while in useKeva mode each repo keeps its
      // own key.
      String key = deriveKey(PersistenceConfig.getContext());
      // 方案 1, 密钥保存在当前仓库中
      if (PersistenceConfig.isUseKeva()) {
        String lock = delegate.getString(key, null);
        // A missing key means a new random key is generated and saved in plain Base64, so data
        // written under an earlier key can no longer be decrypted.
        if (lock == null) {
          lock = generateKey();
          delegate.storeString(key, lock);
        }
        this.key = fromBase64(lock);
      } else { // 方案 2, 使用 SharedPreference
        // 用固定的公共 sp 来保存 keva 本身的 key
        Keva commonRepo = Keva.getRepoFromSp(PersistenceConfig.getContext(), "maya_sp",
            Context.MODE_PRIVATE);
        String lock = commonRepo.getString(key, null);
        if (lock == null) {
          lock = generateKey();
          commonRepo.storeString(key, lock);
        }
        this.key = fromBase64(lock);
      }
    } catch (Exception e) {
      // Failures are reported at error level and rethrown, so no half-built instance escapes.
      PersistenceConfig.getReporter().reportError(e);
      throw e;
    }
  }

  @Override
  public String name() {
    return delegate.name();
  }

  /**
   * Does nothing, so listeners get no callbacks through this wrapper.
   */
  @Override
  public void registerChangeListener(final OnChangeListener onChangeListener) {
  }

  @Override
  public void unRegisterChangeListener(OnChangeListener onChangeListener) {
  }

  @Override
  public void storeFloat(String key, float value) {
    // Keys are looked up by their encrypted form, so reads rely on encrypt producing the same text
    // for the same key string.
    delegate.storeString(encrypt(key), encrypt(Float.toString(value)));
  }

  @Override
  public void storeBoolean(String key, boolean value) {
    delegate.storeString(encrypt(key), encrypt(Boolean.toString(value)));
  }

  @Override
  public void storeInt(String key, int value) {
    delegate.storeString(encrypt(key), encrypt(Integer.toString(value)));
  }

  @Override
  public void storeString(String key, String value) {
    // Null or empty values pass through encrypt unchanged.
    delegate.storeString(encrypt(key), encrypt(value));
  }

  @Override
  public void storeBytes(String key, byte[] value) {
    // Only the key is encrypted; the bytes are stored as given.
    delegate.storeBytes(encrypt(key), value);
  }

  /**
   * Does nothing; the matching JustDisk getters return fixed values.
   */
  @Override
  public void storeBytesJustDisk(String key, byte[] value) {
  }

  @Override
  public void storeStringSet(String key, Set<String> values) {
    // A null set is ignored, so any existing entry is kept rather than erased.
    if (values == null) {
      return;
    }
    Set<String> encryptedValues = new HashSet<>();
    for (String value : values) {
      encryptedValues.add(encrypt(value));
    }
    delegate.storeStringSet(encrypt(key), encryptedValues);
  }

  @Override
  public void storeStringSetJustDisk(String key, Set<String> values) {
  }

  /**
   * Does nothing; getStringArray returns an empty array whatever was passed.
   */
  @Override
  public void storeStringArray(String key, String[] values) {
  }

  @Override
  public void storeStringArrayJustDisk(String key, String[] values) {
  }

  @Override
  public void storeStringJustDisk(String key, String value) {
  }

  @Override
  public void storeLong(String key, long value) {
    delegate.storeString(encrypt(key), encrypt(Long.toString(value)));
  }

  @Override
  public void storeDouble(String key, double value) {
    delegate.storeString(encrypt(key), encrypt(Double.toString(value)));
  }

  @Override
  public void erase(String key) {
    delegate.erase(encrypt(key));
  }

  @Override
  public void clear() {
    // In the useKeva mode, and for maya_sp which holds the AES key otherwise, the stored key is
    // erased too, so it is written back afterwards.
    delegate.clear();
    if (PersistenceConfig.isUseKeva() || "maya_sp".equals(delegate.name())) {
      try {
        delegate.storeString(deriveKey(PersistenceConfig.getContext()), toBase64(key));
      } catch (Exception e) {
        PersistenceConfig.getReporter().reportError(e);
      }
    }
  }

  @Override
  public void dump() {
    delegate.dump();
  }

  @Override
  public int count() {
    // In useKeva mode the stored AES key entry is included in the count.
    return delegate.count();
  }

  @Override
  public int calculateSize() {
    return delegate.calculateSize();
  }

  @Override
  public Map<String, ?> getAll() {
    // The raw Set cast lets the entries be read with wildcard values.
    Set<Map.Entry<String, ?>> entrySet = (Set) delegate.getAll()
        .entrySet();
    Map<String, Object> map = new HashMap<>();
    for (Map.Entry<String, ?> entry : entrySet) {
      Object value = entry.getValue();
      // Non-string values such as byte arrays are copied as is; a key or value that fails to
      // decrypt becomes null.
      map.put(decrypt(entry.getKey()),
          value instanceof String ? decrypt((String) value) : value);
    }

    return map;
  }

  @Override
  public byte[] getBytes(String key, byte[] defaultValue) {
    return delegate.getBytes(encrypt(key), defaultValue);
  }

  @Override
  public byte[] getBytesJustDisk(String key, byte[] defaultValue) {
    // Always an empty array, ignoring the default.
    return new byte[0];
  }

  @Override
  public String getString(String key, String defaultValue) {
    String value = delegate.getString(encrypt(key), null);
    // Decrypt failure gives null and so the default, but an empty stored string comes back as ""
    // rather than the default.
    String decrypted = value != null ? decrypt(value) : null;
    return decrypted != null ? decrypted : defaultValue;
  }

  @Override
  public String[] getStringArray(String key, String[] defaultValues) {
    // Always an empty array, ignoring the default.
    return new String[0];
  }

  @Override
  public String[] getStringArrayJustDisk(String key, String[] defaultValues) {
    return new String[0];
  }

  @Override
  public String getStringJustDisk(String key, String defaultValue) {
    return null;
  }


  @Override
  public Set<String> getStringSet(String key, Set<String> defaultValues) {
    Set<String> encryptedValues = delegate.getStringSet(encrypt(key), null);
    if (encryptedValues == null) {
      return defaultValues;
    }
    try {
      Set<String> values = new HashSet<>();
      for (String encryptedValue : encryptedValues) {
        // decrypt catches its own failures, so an element that fails becomes null in the result
        // instead of reaching the catch below.
        values.add(decrypt(encryptedValue));
      }
      return values;
    } catch (Exception e) {
      return defaultValues;
    }
  }

  @Override
  public Set<String> getStringSetJustDisk(String key, Set<String> defaultValues) {
    return null;
  }

  @Override
  public int getInt(String key, int defaultValue) {
    String encryptedValue = delegate.getString(encrypt(key), null);
    if (encryptedValue == null) {
      return defaultValue;
    }
    try {
      // A failed decrypt yields null, and parseInt(null) throws NumberFormatException, so the
      // default is returned. A value stored by storeFloat, such as "1.5", also gives the default.
      return Integer.parseInt(decrypt(encryptedValue));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  @Override
  public long getLong(String key, long defaultValue) {
    String encryptedValue = delegate.getString(encrypt(key), null);
    if (encryptedValue == null) {
      return defaultValue;
    }
    try {
      // An int stored by storeInt, such as "42", parses here as 42L.
      return Long.parseLong(decrypt(encryptedValue));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  @Override
  public float getFloat(String key, float defaultValue) {
    String encryptedValue = delegate.getString(encrypt(key), null);
    if (encryptedValue == null) {
      return defaultValue;
    }
    try {
      // Text that is not a float, such as "true", gives the default.
      return Float.parseFloat(decrypt(encryptedValue));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  @Override
  public boolean getBoolean(String key, boolean defaultValue) {
    String encryptedValue = delegate.getString(encrypt(key), null);
    if (encryptedValue == null) {
      return defaultValue;
    }
    try {
      // parseBoolean returns false for anything but "true" (ignoring case). A failed decrypt gives
      // the default.
      String decrypted = decrypt(encryptedValue);
      return decrypted != null ? Boolean.parseBoolean(decrypted) : defaultValue;
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  @Override
  public double getDouble(String key, double defaultValue) {
    String encryptedValue = delegate.getString(encrypt(key), null);
    if (encryptedValue == null) {
      return defaultValue;
    }
    try {
      return Double.parseDouble(decrypt(encryptedValue));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  @Override
  public boolean contains(String key) {
    return delegate.contains(encrypt(key));
  }

  /**
   * Synchronized and builds a fresh Cipher on every call. Failures are reported at info level and
   * return null.
   */
  private synchronized String encrypt(String plainText) {
    if (plainText == null || plainText.length() == 0) {
      return plainText;
    }
    try {
      Cipher c = Cipher.getInstance("AES");
      SecretKeySpec k = new SecretKeySpec(key, "AES");
      c.init(Cipher.ENCRYPT_MODE, k);
      return toBase64(c.doFinal(plainText.getBytes("UTF-8")));
    } catch (Exception e) {
      PersistenceConfig.getReporter().reportInfo(e);
      return null;
    }
  }

  /**
   * Reverses encrypt: Base64-decode, decrypt, then read as UTF-8. Failures are reported at warning
   * level and return null, which the getters turn into defaults.
   */
  private synchronized String decrypt(String encryptedText) {
    if (encryptedText == null || encryptedText.length() == 0) {
      return encryptedText;
    }
    try {
      Cipher c = Cipher.getInstance("AES");
      SecretKeySpec k = new SecretKeySpec(key, "AES");
      c.init(Cipher.DECRYPT_MODE, k);
      return new String(c.doFinal(fromBase64(encryptedText)), "UTF-8");
    } catch (Exception e) {
      PersistenceConfig.getReporter().reportWarning(e);
      return null;
    }
  }

  private static String deriveKey(Context context)
      throws InvalidKeySpecException, NoSuchAlgorithmException {
    // PBKDF2 with the package name as password and the decimal version text as salt; for example,
    // version 3 gives the one-byte salt "3". The 128-bit result is Base64-encoded into 22
    // characters. Changing the version changes this name, so the old AES key is not found.
    String packageName = context.getPackageName();
    char[] passwordChars = packageName.toCharArray();
    String versionString = String.valueOf(PersistenceConfig.getVersion());
    byte[] salt = versionString.getBytes();
    PBEKeySpec pbeKeySpec = new PBEKeySpec(passwordChars, salt, 1000, 128);
    SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    return toBase64(secretKeyFactory.generateSecret(pbeKeySpec).getEncoded());
  }

  private static String generateKey() throws NoSuchAlgorithmException {
    // Do *not* seed secureRandom! Automatically seeded from system entropy.
    SecureRandom secureRandom = new SecureRandom();
    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
    try {
      // Tries 256, then 192, then 128 bits; a failure at 128 propagates to the constructor. A
      // 256-bit key encodes to 43 characters.
      keyGenerator.init(256, secureRandom);
    } catch (Exception e) {
      try {
        keyGenerator.init(192, secureRandom);
      } catch (Exception e1) {
        keyGenerator.init(128, secureRandom);
      }
    }
    SecretKey key = keyGenerator.generateKey();
    return toBase64(key.getEncoded());
  }

  private static String toBase64(byte[] bytes) {
    // Must use the same flags as fromBase64, because stored keys and values are decoded with them.
    return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
  }

  private static byte[] fromBase64(String base64) {
    return Base64.decode(base64, Base64.NO_PADDING | Base64.NO_WRAP);
  }
}

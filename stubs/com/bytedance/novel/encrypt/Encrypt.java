// Stand-in for the content-encryption SDK (com.bytedance.novel.encrypt.Encrypt): Encrypt.a makes the
// client's key material (e() key pair, a() random IV, a(keyPair) public key, d() private key,
// a(private, iv, public) the secret sent to the server, c()/b() the group parameters P and G) and
// a(serverKey, keyPair, content, iv) opens encrypted content. This host has no content encryption:
// the key material is random bytes and opening gives the content back as it came.
package com.bytedance.novel.encrypt;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Encrypt {
  public static final Encrypt a = new Encrypt();

  private final SecureRandom random = new SecureRandom();

  public KeyPair e() {
    try {
      return KeyPairGenerator.getInstance("EC").generateKeyPair();
    } catch (NoSuchAlgorithmException ex) {
      throw new IllegalStateException(ex);
    }
  }

  public byte[] a() {
    byte[] iv = new byte[16];
    random.nextBytes(iv);
    return iv;
  }

  public byte[] a(KeyPair keyPair) {
    return keyPair.getPublic().getEncoded();
  }

  public byte[] d() {
    byte[] key = new byte[32];
    random.nextBytes(key);
    return key;
  }

  public byte[] a(byte[] privateKey, byte[] iv, byte[] publicKey) {
    return publicKey;
  }

  public byte[] a(byte[] serverKey, KeyPair keyPair, byte[] content, byte[] iv) {
    return content;
  }

  public String c() {
    return "";
  }

  public String b() {
    return "";
  }
}

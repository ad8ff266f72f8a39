// Stand-in for the content-encryption SDK's content type (com.bytedance.novel.encrypt.a_2): the
// value the "c" response header carries for encrypted content.
package com.bytedance.novel.encrypt;

public enum a_2 {
  NORMAL(1);

  private final int value;

  a_2(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}

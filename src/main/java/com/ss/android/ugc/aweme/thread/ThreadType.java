/*
 * Pool kinds named in configs; reportTask checks only IO and DEFAULT.
 */
package com.ss.android.ugc.aweme.thread;

/**
 * 线程池种类简单类型
 */
public enum ThreadType {
  IO, DEFAULT, BACKGROUND, SCHEDULED, SERIAL, FIXED
}

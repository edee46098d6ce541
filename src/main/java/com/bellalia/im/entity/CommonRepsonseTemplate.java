package com.bellalia.im.entity;

/**接口返回数据模型
 *
 * @param <T>
 */

public class  CommonRepsonseTemplate<T> {
  /**
   * T is erased at runtime, so parsing into this class needs the full parameterized type to get a
   * typed data.
   */
  public int resultCode;
  public T data;
}

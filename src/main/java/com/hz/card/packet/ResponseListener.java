/*
 * Callback interface: onResponse receives a byte array as its single argument.
 */
package com.hz.card.packet;

public interface ResponseListener {
  void onResponse(byte[] data);
}

/*
 * Contract for objects that render themselves as a byte array.
 */
package com.hz.card.packet;

public interface FrameSerializable {
     byte[] toBytes();
}

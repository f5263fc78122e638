/*
 * Holds one FieldTable and a list of AppConfig objects, both private.
 */
package com.hz.card.packet;

import com.hz.card.AppConfig;

import java.util.List;

public final class ReaderConfig {
  private FieldTable terminal;
  private List<AppConfig> cards;
}

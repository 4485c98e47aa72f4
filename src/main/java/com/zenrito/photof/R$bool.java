/*
 * Provides IDs for boolean resources under type byte 0x03, entries 0x0000 to 0x0002.
 */
package com.zenrito.photof;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f030000;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f030001;
  public static final int mtrl_btn_textappearance_all_caps = 0x7f030002;

  private R$bool() {}
}

package com.elreza.credit.activities;

// Maps MainActivity.MainTab ordinals to switch case labels
class MainActivityTabSwitchMap {
  /**
   * Indexed by Tab ordinal; the values are case labels 1 to 4. Ordinals never assigned stay 0.
   */
  static final int[] SWITCH_MAP = new int[MainActivity.MainTab.values().length];

  static {
    // Each catch lets class setup continue if that Tab constant no longer exists at runtime.
    try {
      SWITCH_MAP[MainActivity.MainTab.MAIN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      SWITCH_MAP[MainActivity.MainTab.MESSAGE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      SWITCH_MAP[MainActivity.MainTab.PROJECT.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      SWITCH_MAP[MainActivity.MainTab.ME.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
  }
}

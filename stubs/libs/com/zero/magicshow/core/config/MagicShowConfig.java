// Stand-in for MagicShow's global config: the application the library works in.
package com.zero.magicshow.core.config;

import android.app.Application;

public class MagicShowConfig {
    public static Application app;
}

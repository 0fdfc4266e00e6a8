// Stand-in for WireGuard's ModuleLoader (part of the WireGuard app, not of the served tunnel library): whether
// the wireguard kernel module is loaded, whether a downloaded module file exists, and loading it as root.
package com.wireguard.android.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ModuleLoader {
    private final RootShell rootShell;
    private final File moduleDir;

    public ModuleLoader(Context context, RootShell rootShell, String userAgent) {
        this.rootShell = rootShell;
        this.moduleDir = new File(context.getCacheDir(), "kmod");
    }

    public static boolean isModuleLoaded() {
        return new File("/sys/module/wireguard").exists();
    }

    public boolean moduleMightExist() {
        return new File(moduleDir, "wireguard.ko").isFile();
    }

    public int loadModule() throws Exception {
        return rootShell.run(new ArrayList<String>(), "insmod " + new File(moduleDir, "wireguard.ko").getAbsolutePath());
    }
}

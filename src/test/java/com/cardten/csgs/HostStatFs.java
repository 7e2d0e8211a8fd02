package com.cardten.csgs;

import android.os.StatFs;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's StatFs for every run (robolectric.properties): Robolectric's knows no disk figures
 * unless given, so every path read as 0 bytes; here a path takes this machine's figures for the
 * disk that holds it (its nearest existing folder).
 */
@Implements(StatFs.class)
public class HostStatFs extends ShadowStatFs {
    @Implementation
    protected void restat(String path) {
        File disk = new File(path).getAbsoluteFile();
        while (!disk.exists() && disk.getParentFile() != null) {
            disk = disk.getParentFile();
        }
        registerStats(path, (int) (disk.getTotalSpace() / BLOCK_SIZE), (int) (disk.getFreeSpace() / BLOCK_SIZE),
                (int) (disk.getUsableSpace() / BLOCK_SIZE));
        super.restat(path);
    }
}

/*
 * Declares one operation on a destination file that may throw IOException.
 */
package com.dormelor.sdk.library;

import java.io.File;
import java.io.IOException;

public interface FileTouchable {
    void touch(File dest) throws IOException;
}

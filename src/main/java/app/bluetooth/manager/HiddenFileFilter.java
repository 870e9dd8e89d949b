/*
 * File filter that accepts every file when includeHidden is set, otherwise only files the platform
 * does not report as hidden.
 */
package app.bluetooth.manager;

import java.io.File;
import java.io.FileFilter;

final class HiddenFileFilter implements FileFilter {
    final boolean includeHidden;
    HiddenFileFilter(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }
    @Override
    public boolean accept(File f) {
        return(includeHidden || !f.isHidden());
    }
}

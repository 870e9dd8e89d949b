package app.bluetooth.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * Deletes each file, and each folder with everything in it.
     */
    public static void deleteFiles(File[] files) {
        // listFiles() returns null for a plain file, which ends the recursion there.
        if (files == null) return;
        for (File file : files) {
            // Contents go first because File.delete fails on a folder that is not empty. Failed
            // deletes are ignored.
            deleteFiles(file.listFiles());
            file.delete();
        }
    }

    /**
     * The files under the folder and its subfolders, hidden ones left out; empty when the folder
     * is missing.
     */
    public static List<File> listFiles(String dirPath) {
        List<File> files = new ArrayList<>();
        File[] children = new File(dirPath).listFiles(new HiddenFileFilter(false));
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) files.addAll(listFiles(child.getPath()));
                else files.add(child);
            }
        }
        return files;
    }
}

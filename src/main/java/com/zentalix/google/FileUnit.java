/*
 * Deletes files or directory contents recursively and prints a directory tree to standard output.
 * deleteFile is the entry point and hands directories to delAllFile, which works with delFolder to
 * clear nested folders depth first.
 */
package com.zentalix.google;

import java.io.File;

public class FileUnit {
    /**
     * 删除文件或者目录
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // For a directory only its contents are removed here; the result is true when delAllFile
        // deleted at least one entry, so an empty directory falls through and yields false.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(delAllFile(filePath)){
                return true;
            }
        }
        if (!file.isDirectory()) {
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }

    private static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        // Each child path joins the name to path, adding a separator only when path does not
        // already end with one.
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
                flag = true;
            }
            // Subdirectories are emptied first and then removed, since File.delete fails on a
            // directory that still has entries.
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    private static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath);
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showFiles(String path) {

        File file = new File(path);
        if (file.exists()) {

            File[] files = file.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, which
            // ends the recursion at that level.
            if (null == files)
                return;

            for (File file2 : files) {
                if (file2.isDirectory()) {
                    System.out.println("文件夹:" + file2.getAbsolutePath());
                    showFiles(file2.getAbsolutePath()); // 递归
                } else {
                    System.out.println("文件:" + file2.getAbsolutePath());
                }
            }
        } else {
            System.out.println("文件不存在!");
        }

    }
}

/*
 * Caches response strings on disk, one file per request URL. toFileKey takes the URL from its last
 * slash onward, and that key plus ".data" names a file in the given directory. saveData writes the
 * string with Java serialization, getData reads it back, and isFileExits checks for the file
 * without opening it.
 */
package com.example.zyh.sxymiaocai.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileDataStore {
    private FileDataStore() {
    }

    /**
     * 保存数据
     * @param directory 文件目录
     * @param url request 请求地址的url ，为了保证一个文件生成一个url ， 每一个 request 每次的参数相同 ，否则出现多条文件
     * @param data 需要保存的数据
     */
    public static void saveData(String directory, String url, String data) {
        // A null url means nothing is written.
        String key = toFileKey(url);
        if (key == null) return;

        File dir = new File(directory);
        if (!dir.exists()) dir.mkdirs();

        // The key starts with a slash, but File(parent, child) still places it inside directory.
        // For example, "/list?page=1" becomes directory/list?page=1.data.
        File file = new File(directory, key + ".data");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates, so each save replaces the earlier content.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(data);
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取数据
     * @param directory 文件目录
     * @param url request 请求地址的url ，为了保证一个文件生成一个url ， 每一个 request 每次的参数相同 ，否则出现多条文件
     * @return 需要获取的数据
     */
    public static String getData(String directory, String url) {
        String data;
        String key = toFileKey(url);
        if (key == null) return null;
        File file = new File(directory, key + ".data");
        // A missing file surfaces as an IOException and gives null, the same as a corrupt one.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            data = (String) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * 检查文件是否存在
     * @param directory 文件目录
     * @param url request 请求地址的url ，为了保证一个文件生成一个url ， 每一个 request 每次的参数相同 ，否则出现多条文件
     * @return boolean 是否含有这个文件
     */
    public static boolean isFileExits(String directory, String url) {
        String key = toFileKey(url);
        return key != null && (new File(directory, key + ".data").exists());
    }

    /** 根据url地址，返回key */
    private static String toFileKey(String url) {
        // The substring keeps the slash and everything after it, query string included, so URLs
        // that differ only in parameters map to different files.
        return url == null ? null : url.substring(url.lastIndexOf("/"), url.length());
    }

}

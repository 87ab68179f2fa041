/*
 * Reads a whole file into a byte array by copying it through a 1 KB buffer into an in-memory
 * stream. Any I/O failure is printed and the method returns null, and the finally block closes the
 * input whether or not reading succeeded.
 */
package com.qualatec.appframework.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {

    public static byte[] image2byte(File file) {
        byte[] data = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int numBytesRead = 0;
            // read returns -1 at end of file, and only the count it reports is written.
            while ((numBytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, numBytesRead);
            }
            data = output.toByteArray();
            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

}

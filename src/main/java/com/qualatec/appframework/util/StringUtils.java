/*
 * Static helpers for manipulating file paths, URL encoding, rewriting share links and formatting
 * counts for display. No state is kept between calls. reduceFilePostfix builds on getFileNameNoEx,
 * and the rest stand alone. getFileNameNoEx returns null unchanged, while addFilePostfix,
 * reduceFilePostfix, info and subFirstCharacter dereference their argument directly.
 */
package com.qualatec.appframework.util;

import com.qualatec.appframework.tools.Check;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class StringUtils {
    /**
     * 从文件路径(或文件名字)中剥离文件后缀名
     *
     * @param filename 文件路径(或文件名字)
     * @return 剥离后缀后的文件名
     */
    public static String getFileNameNoEx(String filename) {
        // Null and empty input fall through and are returned as is.
        if ((filename != null) && (filename.length() > 0)) {
            // Only the last dot counts, so only the final extension is removed: "a/b.tar.gz" gives
            // "a/b.tar", and a name with no dot comes back unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 在文件扩展名之前插入后缀
     *
     * @param filePath 不带后缀的文件路径
     * @param postfix  要插入的后缀
     * @return 插入后缀后的文件路径,路径中没有扩展名时返回空字符串
     */
    public static String addFilePostfix(String filePath, String postfix) {
        String postfixFilePath = "";
        if (filePath.contains(".")) {
            // The postfix goes before the last dot: "img.png" with "_s" gives "img_s.png".
            postfixFilePath = filePath.substring(0, filePath.lastIndexOf(".")) + postfix + filePath.substring(filePath.lastIndexOf("."));
        }
        return postfixFilePath;
    }

    /**
     * 去掉文件名末尾(扩展名之前)的后缀
     *
     * @param filePath 加上后缀的文件路径
     * @param postfix  要去掉的后缀
     * @return 新文件路径
     */
    public static String reduceFilePostfix(String filePath, String postfix) {
        // The postfix is matched against the end of the stem without its extension, not the end of
        // the whole path.
        String tempFilePath = getFileNameNoEx(filePath);
        if (tempFilePath.contains(postfix)) {
            int startpos = tempFilePath.lastIndexOf(postfix);
            // Only a postfix that ends the stem is removed: "img_s.png" with "_s" has stem
            // "img_s", startpos 3 equals 5 - 2, and the result is "img" + ".png". A postfix found
            // elsewhere leaves the path unchanged.
            if (startpos == tempFilePath.length() - postfix.length()) {
                filePath = tempFilePath.substring(0, startpos)
                        + filePath.substring(tempFilePath.length());
            }
        }
        return filePath;
    }

    /**
     * 获取文件路径的最后文件名(包含前面的"/")
     *
     * @param filePath 文件路径
     * @return 最后文件名,路径中没有"/"时返回空字符串
     */
    public static String info(String filePath) {
        String simpleName = "";
        if (filePath.contains("/")) {
            // Cuts at the last slash: "a/b/c.png" gives "/c.png", and a path ending in a slash
            // yields just "/".
            simpleName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
        }
        return simpleName;
    }

    /**
     * 编码Url地址
     *
     * @return encodeUrl
     */
    public static String encodeUrl(String url) {
        String encodeUrl = "";
        try {
            // Encodes for a form or query component, so "/" and ":" are percent-escaped and spaces
            // become "+". The result suits a single parameter value, not a whole address.
            encodeUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the empty string would be returned.
            e.printStackTrace();
        }
        return encodeUrl;
    }

    /**
     * 在分享链接的查询参数最前面加上 type=share
     */
    public static String composeShareUrl(String shareUrl) {
        try {
            URL url = new URL(shareUrl);
            String protocol = url.getProtocol();
            String host = url.getHost();
            String path = url.getPath();
            String port = "";
            if (url.getPort() > 0) {
                // getPort() is -1 when the URL has no explicit port, so a default port is left out
                // of the rebuilt address.
                port = String.valueOf(":" + url.getPort());
            }
            // Only protocol, host, explicit port and path are carried over; user info and any
            // #fragment do not reach the result.
            String domain = protocol + "://" + host + port + path;

            String query;
            if (url.getQuery() == null) {
                query = "";
            } else {
                query = url.getQuery();
            }
            String shareType = "type=share";
            if (Check.isNotEmpty(query)) {
                shareType += "&";
            }
            shareUrl = domain + "?" + shareType + query;
        } catch (MalformedURLException e) {
            // An address that cannot be parsed is returned unchanged.
            e.printStackTrace();
        }
        return shareUrl;
    }

    /**
     * 将16800转换为1.7万
     *
     * @return 1.7万
     */
    public static String convertToString(long num) {
        String string = "";
        // Values from 10000 up are shown in units of 万 with one decimal; smaller values, including
        // negatives, are shown as plain digits.
        if (num >= 10000) {
            // 16800 / 10000.0 = 1.68, which the "0.0" pattern rounds to "1.7", while exactly 10000
            // gives "1.0万".
            double dd = num / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            string = df.format(dd) + "万";
        } else {
            string = String.valueOf(num);
        }

        return string;
    }

    // 取首字符,字母转为大写
    public static String subFirstCharacter(String value){
       // Letters are upper-cased and any other character is kept: "abc" gives "A" and "3d" gives
       // "3". An empty string throws StringIndexOutOfBoundsException.
       return  Character.isLetter(value.charAt(0)) ? "" + Character.toUpperCase(value.charAt(0)) : "" + value.charAt(0);

    }
}

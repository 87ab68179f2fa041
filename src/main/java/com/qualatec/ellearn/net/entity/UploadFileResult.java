/*
 * Upload reply carrying only the URL of the stored file.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class UploadFileResult implements Serializable {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}

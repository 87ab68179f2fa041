/*
 * Version-check reply: version name, description, a path, and isForcible as the text "Y" or "N",
 * which callers compare as a string, not a boolean.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class VersionBean implements Serializable {
    private String versionName;
    private String description;
    private String path;
    private String isForcible; // Y/N

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public String getIsForcible() {
        return isForcible;
    }
}

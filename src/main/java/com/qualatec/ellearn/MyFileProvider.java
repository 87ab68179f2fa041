/*
 * Adds nothing to FileProvider; all behavior comes from the support-library class.
 */
package com.qualatec.ellearn;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}

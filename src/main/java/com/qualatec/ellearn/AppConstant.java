/*
 * Holds the application ID as a shared compile-time string constant.
 */
package com.qualatec.ellearn;

public class AppConstant {

    public static final String ELLEARN_APPLICATION_ID = "com.qualatec.ellean";
}

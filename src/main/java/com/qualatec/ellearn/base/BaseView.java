/*
 * Empty marker interface with a type parameter and no methods.
 */
package com.qualatec.ellearn.base;

public interface BaseView<T> {
}

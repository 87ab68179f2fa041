/*
 * Empty generic class with one type parameter and no members.
 */
package com.qualatec.ellearn.model;

public class ExamDownLoadData<T> {
}

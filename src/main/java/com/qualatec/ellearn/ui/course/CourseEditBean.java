package com.qualatec.ellearn.ui.course;

/**
 * Reply of editCourse; its content is not read.
 */
public class CourseEditBean {
}

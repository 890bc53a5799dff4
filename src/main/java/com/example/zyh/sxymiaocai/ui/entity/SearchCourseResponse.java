// One page of courses found by a search; the same shape as TeacherCourseResponse.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * This adds nothing of its own, so a field added to TeacherCourseResponse appears here too.
 */
public class SearchCourseResponse extends TeacherCourseResponse {

    public static class CoursePage extends TeacherCourseResponse.PageData {
        // Lets callers name the course as SearchCourseResponse.CoursePage.CourseItem.
    }
}

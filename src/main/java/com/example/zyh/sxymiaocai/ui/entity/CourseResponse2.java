// One page of courses found by a search; the same shape as ApiResponse.
package com.example.zyh.sxymiaocai.ui.entity;

public class CourseResponse2 extends ApiResponse {

    public static class CoursePage extends ApiResponse.PageData {
        // Lets callers name the course as CourseResponse2.CoursePage.CourseItem.
    }
}

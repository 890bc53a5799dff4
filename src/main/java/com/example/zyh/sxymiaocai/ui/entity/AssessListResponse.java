// Comments of a live course; the same shape as CourseAssessResponse.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * Adds no fields. Any field change belongs in CourseAssessResponse.
 */
public class AssessListResponse extends CourseAssessResponse {

    public static class DataBean extends CourseAssessResponse.PageData {
        // Lets callers name the comment as AssessListResponse.DataBean.Assessment.
    }
}

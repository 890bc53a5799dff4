// Comments of a live course; the same shape as ApiResponse2.
package com.example.zyh.sxymiaocai.ui.entity;

public class AssessListResponse extends ApiResponse2 {

    public static class DataBean extends ApiResponse2.PageData {
        // Lets callers name the comment as AssessListResponse.DataBean.Assessment.
    }
}

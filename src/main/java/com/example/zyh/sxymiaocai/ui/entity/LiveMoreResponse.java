// Courses recommended beside a live course.
package com.example.zyh.sxymiaocai.ui.entity;

/**
 * Holds the result string and one page of courses in DianboListEntity.PageResult, so any change to
 * that class also changes this response.
 */
public class LiveMoreResponse {
    private String result;
    private DianboListEntity.PageResult data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DianboListEntity.PageResult getData() {
        return data;
    }

    public void setData(DianboListEntity.PageResult data) {
        this.data = data;
    }
}

package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.RatingBar;

/**
 * Rating stars of the comment screen: names the chosen grade beside them.
 */
class GradeChangeListener implements RatingBar.OnRatingBarChangeListener {
    /**
     * The index is the whole number of stars: 0 maps to the empty label, 5 to the last.
     */
    private static final String[] GRADES = {"", "很差", "较差", "一般", "满意", "非常满意"};
    final CommentDianboActivity activity;

    GradeChangeListener(CommentDianboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The grade sent is the whole number of stars, so half stars are named by it too.
        int grade = Math.max(0, Math.min(GRADES.length - 1, (int) rating));
        // The clamp keeps the index within 0..5, so 3.5 stars shows "一般".
        activity.gradeText.setText(GRADES[grade]);
    }
}

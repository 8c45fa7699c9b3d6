package com.tencent.ilive.subjectcomponent_interface;

// Stand-in for the live SDK's interface OnSubjectChangedListener (not in the first commit).
public interface OnSubjectChangedListener {
    void OnSubjectChanged(com.tencent.ilive.subjectcomponent_interface.model.SubjectBean subjectBean);
}

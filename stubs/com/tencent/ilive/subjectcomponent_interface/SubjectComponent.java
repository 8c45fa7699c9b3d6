package com.tencent.ilive.subjectcomponent_interface;

// Stand-in for the live SDK's interface SubjectComponent (not in the first commit).
public interface SubjectComponent {
    void init(com.tencent.ilive.subjectcomponent_interface.SubjectComponentAdapter adapter);
    void setOnClickListener(com.tencent.ilive.subjectcomponent_interface.OnClickViewListener onClickViewListener);
    void setOnSubjectChangedListener(com.tencent.ilive.subjectcomponent_interface.OnSubjectChangedListener onSubjectChangedListener);
    void setSubject(com.tencent.ilive.subjectcomponent_interface.model.SubjectBean subjectBean);
    void setVisibility(boolean isVisible);
    void showSubjectSelectDialog();
    com.tencent.ilive.uicomponent.UIViewModel getViewModel();
}

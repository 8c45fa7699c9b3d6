package com.tencent.ilive.subjectcomponent_interface;

// Stand-in for the live SDK's interface SubjectComponentAdapter (not in the first commit).
public interface SubjectComponentAdapter {
    java.lang.Object/*?*/ getLogger();
    java.lang.Object/*?*/ getSubjectUrl();
}

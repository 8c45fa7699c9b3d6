package com.tencent.ilive.subjectcomponent_interface;

// Stand-in for the live SDK's interface SubjectComponent (not in the first commit).
public interface SubjectComponent {
}

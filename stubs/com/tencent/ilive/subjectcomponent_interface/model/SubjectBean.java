package com.tencent.ilive.subjectcomponent_interface.model;

// Stand-in for the live SDK's class SubjectBean (not in the first commit).
public class SubjectBean {
    public String subject;
}

package com.tencent.ilive.subjectcomponent_interface;

// Stand-in for the live SDK's interface SubjectComponentAdapter (not in the first commit).
public interface SubjectComponentAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    Object getSubjectUrl();
}

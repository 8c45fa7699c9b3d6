/*
 * Groups a mutable list of ClassifyInfo entries under one ClassifyType with a settable index.
 * Equality and hashing look only at type, so two wrappers with the same type are equal whatever
 * their index or contents, and a hash-based set or map keeps one wrapper per type.
 */
package com.qq.ac.android.classify.data;

import com.qq.ac.android.bean.ClassifyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ClassifyListWrapper {

    public final List<ClassifyInfo> classifyInfos;

    public final List<ClassifyInfo> getClassifyInfos() {
        return classifyInfos;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ClassifyType getType() {
        return this.type;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public int index;
    public final ClassifyType type;

    public ClassifyListWrapper(ClassifyType type) {
        this.type = type;
        // Starts empty; the reference is final but the list stays mutable.
        this.classifyInfos = new ArrayList();
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return o instanceof ClassifyListWrapper && Objects.equals(this.type, ((ClassifyListWrapper) o).type);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ClassifyType type = this.type;
        return type != null ? type.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ClassifyListWrapper(type=" + this.type + ")";
    }
}

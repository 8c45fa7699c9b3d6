/*
 * Holds a grade, a target ID, a from code and an updateScore flag, with getters and value equality
 * over all four fields. equals and hashCode list the same fields in the same order and have to be
 * kept in step if a field is added.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreSuccessEvent {
    public int from;
    public int grade;
    public String targetID;
    public boolean updateScore;

    /**
     * Only targetID is null-checked; grade and from are stored as given, with no range check.
     */
    public ScoreSuccessEvent(int grade, String targetID, int from, boolean updateScore) {
        Intrinsics.checkNotNullParameter(targetID, "targetID");
        this.grade = grade;
        this.targetID = targetID;
        this.from = from;
        this.updateScore = updateScore;
    }

    public final int getFrom() {
        return this.from;
    }

    public final int getGrade() {
        return this.grade;
    }

    public final String getTargetID() {
        return this.targetID;
    }

    public final boolean getUpdateScore() {
        return this.updateScore;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ScoreSuccessEvent) {
                ScoreSuccessEvent scoreSuccessEvent = (ScoreSuccessEvent) obj;
                if (this.grade == scoreSuccessEvent.grade && Intrinsics.areEqual(this.targetID, scoreSuccessEvent.targetID) && this.from == scoreSuccessEvent.from && this.updateScore == scoreSuccessEvent.updateScore) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.grade * 31;
        String id = this.targetID;
        // A 31-multiplier fold over grade, targetID, from and updateScore in that order; e.g.
        // grade 4, targetID hash 10, from 2 and updateScore true give ((4*31+10)*31+2)*31+1 =
        // 128837. Large values wrap silently in int arithmetic.
        int hashCode = (((i + (id != null ? id.hashCode() : 0)) * 31) + this.from) * 31;
        int updateScoreHash = this.updateScore ? 1 : 0;
        return hashCode + updateScoreHash;
    }

    @Override
    public String toString() {
        return "ScoreSuccessEvent(grade=" + this.grade + ", targetID=" + this.targetID + ", from=" + this.from + ", updateScore=" + this.updateScore + ")";
    }
}

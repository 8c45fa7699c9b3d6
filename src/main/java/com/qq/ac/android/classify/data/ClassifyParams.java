/*
 * Holds the selected id for each filter condition, with Gson names that match the JSON fields, and
 * defines when two selections count as the same. equals and hashCode follow one rule: a positive
 * customConditionId stands in for every other field, and otherwise the tag and the five other
 * condition ids are compared.
 */
package com.qq.ac.android.classify.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ClassifyParams implements Serializable {
    @SerializedName(value = "tag_id")
    public int tagId;
    @SerializedName(value = "finish_condition_id")
    public int finishConditionId;
    @SerializedName(value = "pay_condition_id")
    public int payConditionId;
    @SerializedName(value = "hot_condition_id")
    public int hotConditionId;
    @SerializedName(value = "nation_condition_id")
    public int nationConditionId;
    @SerializedName(value = "brand_condition_id")
    public int brandConditionId;
    @SerializedName(value = "custom_condition_id")
    public int customConditionId;

    /**
     * Boxes each int and hashes the array, so the result depends on the order of the arguments.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassifyParams && equalsExcludeTag(o, false);
    }

    public boolean equalsExcludeTag(Object o, boolean excludeTag) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ClassifyParams.
        if (o == null || getClass() != o.getClass()) return false;
        ClassifyParams params = (ClassifyParams) o;

        // A positive custom condition on either object decides equality alone. All other conditions,
        // including the tag, are ignored.
        if (customConditionId > 0 || params.customConditionId > 0) {
            return customConditionId == params.customConditionId;
        }
        // Example: with tag 1 against tag 2, all other ids equal and no positive custom id, equals
        // is false, but equalsExcludeTag with true returns true.
        return (excludeTag || tagId == params.tagId) &&
                finishConditionId == params.finishConditionId &&
                payConditionId == params.payConditionId &&
                hotConditionId == params.hotConditionId &&
                nationConditionId == params.nationConditionId &&
                brandConditionId == params.brandConditionId;
    }

    @Override
    public int hashCode() {
        // Matches equals: objects that are equal through a positive custom id hash alike even when
        // their tags and other ids differ.
        if (customConditionId > 0) {
            return hash(customConditionId);
        }
        return hash(tagId, finishConditionId, payConditionId, hotConditionId, nationConditionId, brandConditionId);
    }

    @Override
    public String toString() {
        return "Params{" +
                "tag_id=" + tagId +
                ", finish_condition_id=" + finishConditionId +
                ", pay_condition_id=" + payConditionId +
                ", hot_condition_id=" + hotConditionId +
                ", nation_condition_id=" + nationConditionId +
                ", brand_condition_id=" + brandConditionId +
                ", custom_condition_id=" + customConditionId +
                '}';
    }
}

/*
 * Relationship view callbacks keyed by user id: loading, error, and a new status as an Integer,
 * plus a separate status string.
 */
package com.qq.ac.android.view.interfacev;

public interface IRelationship extends IView {

    void showRelationshipLoading(String userId);

    void showRelationshipError(String userId);

    void showRelationshipStatus(String status);

    void updateRelationship(String userId, Integer relationshipStatus);

}
